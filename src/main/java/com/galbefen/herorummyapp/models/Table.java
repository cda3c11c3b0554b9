package com.galbefen.herorummyapp.models;

import java.io.Serializable;

/**
 * A table of the lobby, handed to GameRoom as the intent extra "table".
 */
public class Table implements Serializable {

    /**
     * Serializable so the table can travel as an intent extra. Gson fills these fields by name.
     */
    private String table_id;
    private String table_type;

    public String getTable_id() {
        return table_id;
    }

    public String getTable_type() {
        return table_type;
    }
}
