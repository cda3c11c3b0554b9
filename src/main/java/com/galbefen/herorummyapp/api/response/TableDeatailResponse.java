/*
 * Gson fills these fields from the JSON that GameEngine builds from the response element, matching
 * field names to attribute and child tag names. The string fields come from attributes, and
 * table_details comes from a child element whose own attributes fill TableDetails.
 */
package com.galbefen.herorummyapp.api.response;

/**
 * The game server's answer to get_table_details.
 */
public class TableDeatailResponse {

    private String code;
    private String table_id;
    private String error_message;
    private TableDetails table_details;

    public String getCode() {
        return code;
    }

    public String getTableId() {
        return table_id;
    }

    public String getErrorMessage() {
        return error_message;
    }

    public TableDetails getTable_details() {
        return table_details;
    }

    public static class TableDetails {
        private String split_type;
        private String streamname;
        private String table_cost;

        public String getSplitType() {
            return split_type;
        }

        public String getStreamname() {
            return streamname;
        }

        public String getTableCost() {
            return table_cost;
        }
    }
}
