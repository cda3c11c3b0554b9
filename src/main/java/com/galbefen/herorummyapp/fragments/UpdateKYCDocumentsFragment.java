/*
 * Shows the user's KYC verification state and lets them submit PAN, Aadhaar and ID-proof numbers
 * with photos. On creation it binds views and listeners, reads the stored access token, fills the
 * ID-proof spinner and calls getData, which GETs the KYC record and hands it to populateData to
 * colour each status and hide the upload sections already verified. Upload taps set imageSelectTag
 * and open an image picker; onActivityResult decodes the picks into the parallel imageTags and
 * imageBitmaps lists under that tag. Submit checks the filled fields against those lists, then
 * createMapforUpdate turns the images into Base64 PNG form fields and updateKYC POSTs them. On
 * success the form is cleared and getData runs again.
 */
package com.galbefen.herorummyapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.galbefen.herorummyapp.CommonMethods.CommonMethods;
import com.galbefen.herorummyapp.NetworkProvider.VolleySingleton;
import com.galbefen.herorummyapp.R;
import com.galbefen.herorummyapp.TajApplication;
import com.galbefen.herorummyapp.api.response.LoginResponse;
import com.galbefen.herorummyapp.utils.PrefManager;
import com.galbefen.herorummyapp.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the upload rows and the submit button, and as the item
 * listener for the ID-proof spinner, so onClick and onItemSelected receive events from views bound
 * in setIdsToViews.
 */
public class UpdateKYCDocumentsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private String TAG = UpdateKYCDocumentsFragment.class.getName();
    private LinearLayout upload_pan, upload_aadhar, upload_id_proof, email_ll, mobile_ll, pan_ll, aadhaar_ll, address_ll, llAddressProof, llPanCard, llAadharCard;
    /**
     * Each document row has three marker icons, verified, pending and rejected; populateData
     * leaves at most one of each triple visible.
     */
    private ImageView email_ver_iv, email_pen_iv, email_rej_iv, mobile_ver_iv, mobile_pen_iv, mobile_rej_iv, pan_ver_iv, pan_pen_iv, pan_rej_iv, aadhaar_ver_iv, aadhaar_pen_iv, aadhar_rej_iv, address_ver_iv, address_pen_iv, address_rej_iv;
    private TextView email_info_tv, mobile_info_tv, pan_info_tv, aadhaar_info_tv, address_info_tv, email_details_tv, mobile_details_tv, pan_details_tv, aadhaar_details_tv, address_details_tv, email_status_tv, mobile_status_tv, pan_status_tv, aadhaar_status_tv, address_status_tv, idProofError_tv;
    /**
     * Text of these two fields is checked only by length, and for PAN by
     * Utils.checkSpecialCharacters, before being sent as pan_card_no and aadhar_no.
     */
    private EditText aadhaar_et, pan_et;
    private Spinner addressProof_spinner;
    private Button submit_btn;
    /**
     * Reassigned from VolleySingleton by getData and updateKYC each time they run, so it always
     * refers to the shared queue.
     */
    private RequestQueue queue;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView overwrites it from
     * preferences and both requests read it when building the Authorization header.
     */
    private static String TOKEN = "";
    /**
     * Taken from the TajApplication object in onCreateView when it is still null.
     */
    private LoginResponse userData;
    /**
     * Holds the dialog from the most recent showLoading call; hideLoading dismisses only this one.
     */
    private Dialog loadingDialog;

    /**
     * Labels under each upload row that show how many images are held for that document;
     * clearFields empties and hides them.
     */
    private TextView pan_image_count_tv, aadhaar_image_count_tv, id_proof_image_count_tv;
    //image selection
    private static final int FILE_SELECT_CODE = 147;
    /**
     * Parallel to imageBitmaps: entry i names the document that bitmap i belongs to. Both lists
     * are only appended together in onActivityResult, and emptied together in removeImages and
     * clearFields, so index i always pairs a tag with its bitmap.
     */
    private ArrayList<String> imageTags = new ArrayList<>();
    /**
     * Holds full decoded bitmaps in memory until clearFields runs or removeImages drops them for a
     * re-pick.
     */
    private ArrayList<Bitmap> imageBitmaps = new ArrayList<>();
    /**
     * Set by onClick just before the picker opens and read in onActivityResult to label whatever
     * images come back.
     */
    private String imageSelectTag = "";
    /**
     * Values stored in imageTags; createMapforUpdate maps them to the form field names the server
     * receives.
     */
    private final String PAN_IMAGE = "panImage", AADHAAR_IMAGE = "aadhaarImage", ID_PROOF_IMAGE = "idProofImage";

    //array
    String[] idProofTypeList = {"Select", "Driving Licence", "Voter ID", "Passport"};

    /**
     * Preview image; convertBitmapToString sets it to the last bitmap it encodes, decoded back
     * from the Base64 string.
     */
    ImageView imageSRC;

    /**
     * Inflates the layout and binds views before wiring listeners, since setUpListeners and the
     * spinner setup both use fields that setIdsToViews fills. Ends by starting getData, so the
     * loader appears as soon as the screen opens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_update_kyc_docs, container, false);
        // Makes the root view take focus so the hardware back key reaches its key listener.
        handleBackButton(v);
        setIdsToViews(v);
        setUpListeners();

        LinearLayout backButton = v.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment by its class name, the same action as the hardware back key.
                popFragment(UpdateKYCDocumentsFragment.class.getName());
            }
        });

        // Read on every view creation, so both requests send whatever token is stored at that
        // moment.
        TOKEN = PrefManager.getString(getContext(), "accessTokenREST", "");

        //for spinner
        addressProof_spinner.setOnItemSelectedListener(this);
        // Spinner positions follow idProofTypeList: 0 is Select, meaning no ID proof chosen, and
        // createMapforUpdate maps positions 1, 2 and 3 to the server's type codes.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
                idProofTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        addressProof_spinner.setAdapter(adapter);

        // Filled only once per instance; a later onCreateView keeps the first value.
        if (userData == null) {
            // The cast assumes the application object is a TajApplication; the null check only
            // guards against a null application.
            TajApplication taj = (TajApplication) getActivity().getApplication();
            if (taj != null)
                userData = taj.getUserData();
        }

        //ImageView selecteImage
        imageSRC = v.findViewById(R.id.imageSRC);

        // Runs last so every view used by populateData is already bound when the response arrives.
        getData();

        return v;
    }

    /**
     * Builds a new untitled dialog on each call and keeps it open when the user touches outside
     * it; hideLoading is the only place it is closed.
     */
    private void showLoading(){
        loadingDialog = new Dialog(getContext());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Does nothing before the first showLoading; after that it dismisses the dialog created last.
     */
    private void hideLoading(){
        if(loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * All four views route to this fragment's onClick, which tells them apart by identity.
     */
    private void setUpListeners() {
        upload_pan.setOnClickListener(this);
        upload_aadhar.setOnClickListener(this);
        upload_id_proof.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    /**
     * Binds every widget field to the inflated layout; any method that touches these fields needs
     * this to have run first.
     */
    private void setIdsToViews(View v) {
        email_ll = v.findViewById(R.id.email_ll);
        mobile_ll = v.findViewById(R.id.mobile_ll);
        pan_ll = v.findViewById(R.id.pan_ll);
        aadhaar_ll = v.findViewById(R.id.aadhaar_ll);
        address_ll = v.findViewById(R.id.address_ll);
        llPanCard = v.findViewById(R.id.llPanCard);
        llAadharCard = v.findViewById(R.id.llAadharCard);
        llAddressProof = v.findViewById(R.id.llAddressProof);
        email_info_tv = v.findViewById(R.id.email_info_tv);
        email_details_tv = v.findViewById(R.id.email_details_tv);
        email_status_tv = v.findViewById(R.id.email_status_tv);
        idProofError_tv = v.findViewById(R.id.idProofError_tv);
        mobile_details_tv = v.findViewById(R.id.mobile_details_tv);
        mobile_info_tv = v.findViewById(R.id.mobile_info_tv);
        mobile_status_tv = v.findViewById(R.id.mobile_status_tv);
        pan_info_tv = v.findViewById(R.id.pan_info_tv);
        pan_details_tv = v.findViewById(R.id.pan_details_tv);
        pan_status_tv = v.findViewById(R.id.pan_status_tv);
        aadhaar_info_tv = v.findViewById(R.id.aadhaar_info_tv);
        aadhaar_details_tv = v.findViewById(R.id.aadhaar_details_tv);
        aadhaar_status_tv = v.findViewById(R.id.aadhaar_status_tv);
        address_info_tv = v.findViewById(R.id.address_info_tv);
        address_details_tv = v.findViewById(R.id.address_details_tv);
        address_status_tv = v.findViewById(R.id.address_status_tv);
        email_ver_iv = v.findViewById(R.id.email_ver_iv);
        mobile_ver_iv = v.findViewById(R.id.mobile_ver_iv);
        pan_ver_iv = v.findViewById(R.id.pan_ver_iv);
        aadhaar_ver_iv = v.findViewById(R.id.aadhaar_ver_iv);
        address_ver_iv = v.findViewById(R.id.address_ver_iv);
        email_pen_iv = v.findViewById(R.id.email_pen_iv);
        mobile_pen_iv = v.findViewById(R.id.mobile_pen_iv);
        pan_pen_iv = v.findViewById(R.id.pan_pen_iv);
        aadhaar_pen_iv = v.findViewById(R.id.aadhaar_pen_iv);
        address_pen_iv = v.findViewById(R.id.address_pen_iv);
        email_rej_iv = v.findViewById(R.id.email_rej_iv);
        mobile_rej_iv = v.findViewById(R.id.mobile_rej_iv);
        pan_rej_iv = v.findViewById(R.id.pan_rej_iv);
        aadhar_rej_iv = v.findViewById(R.id.aadhar_rej_iv);
        address_rej_iv = v.findViewById(R.id.address_rej_iv);
        upload_pan = v.findViewById(R.id.upload_pan);
        upload_aadhar = v.findViewById(R.id.upload_aadhar);
        upload_id_proof = v.findViewById(R.id.upload_id_proof);
        aadhaar_et = v.findViewById(R.id.aadhaar_et);
        pan_et = v.findViewById(R.id.pan_et);
        submit_btn = v.findViewById(R.id.submit_btn);
        addressProof_spinner = v.findViewById(R.id.addressProof_spinner);

        //count image added
        pan_image_count_tv = v.findViewById(R.id.pan_image_count_tv);
        aadhaar_image_count_tv = v.findViewById(R.id.aadhaar_image_count_tv);
        id_proof_image_count_tv = v.findViewById(R.id.id_proof_image_count_tv);
    }

    /**
     * A view's key listener only sees key events while it holds focus, hence focusable in touch
     * mode and requestFocus. Back pops this fragment and returns true to consume the event; any
     * other key returns false and passes on.
     */
    private void handleBackButton(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popFragment(UpdateKYCDocumentsFragment.class.getName());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * GETs the user's KYC record with the stored token and, when the status is Success, hands the
     * data object to populateData. The loader opens before the request is queued and both
     * listeners close it. Volley delivers both callbacks on the main thread, so they can update
     * views directly.
     */
    private void getData() {
        try {
            showLoading();
            queue = VolleySingleton.getInstance(getContext()).getRequestQueue();
            String URL = Utils.SERVER_ADDRESS + "api/v1/kyc/";
            StringRequest request = new StringRequest(Request.Method.GET,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "Response: " + response);
                    hideLoading();
                    try {

                        // A body that is not JSON, or lacks status, data or message, throws here
                        // and is only logged; the rows keep whatever they showed before.
                        JSONObject jsonObject = new JSONObject(response);
                        // Any other status shows the server's message.
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            populateData(dataObj);
                        } else
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e(TAG, "EXP: Parsing success response of Login -->> " + e.toString());
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Log.d(TAG, "Error Resp: " + error.toString());
                            hideLoading();
                            // Detected from the error's text; the snackbar is anchored to the
                            // Aadhaar row.
                            if (error.toString().contains("NoConnectionError")) {
                                CommonMethods.showSnackbar(aadhaar_ll, "Oops! Connectivity Problem. Please try again!");
                            }

                            // Timeouts and connection failures carry no network response, so only
                            // errors with an HTTP reply get past the next check.
                            NetworkResponse errResponse = error.networkResponse;
                            // A server error with a body is decoded using the charset from its
                            // Content-Type header, falling back to UTF-8, and its message field is
                            // shown as a toast.
                            if (error instanceof ServerError && errResponse != null) {
                                try {
                                    String res = new String(errResponse.data,
                                            HttpHeaderParser.parseCharset(errResponse.headers, "utf-8"));
                                    Log.d(TAG, "Error: " + res);
                                    if (res != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(res);
                                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        } catch (Exception ee) {
                                            Log.e(TAG, "EXP: parsing error for login -->> " + ee.toString());
                                        }
                                    }
                                } catch (UnsupportedEncodingException e1) {
                                    // Couldn't properly decode data to string
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The server expects the token with a Token prefix and a space before it.
                    headers.put("Authorization", "Token " + TOKEN);
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    // Declared for form data although this GET sends no body.
                    return "application/x-www-form-urlencoded; charset=" + "UTF-8";
                }
            };
            int socketTimeout = 2500;//2.5 seconds
            // Volley's DefaultRetryPolicy grows the timeout by timeout times the multiplier on
            // each retry, so the three attempts wait 2500, then 7500, then 22500 ms.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2.0f);
            request.setRetryPolicy(policy);
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each value and status from the KYC data into its row, then styles each row from the
     * status text just written. getString throws on a missing key, so one absent field stops the
     * method there; the catch logs it and later rows keep their earlier state.
     */
    private void populateData(JSONObject data) {
        try {
            // A value is written only when non-empty, so an empty one leaves the row's current
            // text; the status line below is written either way.
            if (!Utils.isStringEmpty(data.getString("emailid")))
                email_details_tv.setText(data.getString("emailid"));
            email_status_tv.setText(data.getString("email_status"));

            if (!Utils.isStringEmpty(data.getString("mobile_no")))
                mobile_details_tv.setText(data.getString("mobile_no"));
            mobile_status_tv.setText(data.getString("mobile_no_status"));

            if (!Utils.isStringEmpty(data.getString("pan_card_no")))
                pan_details_tv.setText(data.getString("pan_card_no"));
            pan_status_tv.setText(data.getString("pan_card_status"));

            if (!Utils.isStringEmpty(data.getString("aadhar_no")))
                aadhaar_details_tv.setText(data.getString("aadhar_no"));
            aadhaar_status_tv.setText(data.getString("aadhar_status"));

            if (!Utils.isStringEmpty(data.getString("id_proof_type")))
                address_details_tv.setText(data.getString("id_proof_type"));
            address_status_tv.setText(data.getString("id_proof_status"));

            //for email
            if (email_status_tv.getText().toString().equalsIgnoreCase("Verified")) {
                email_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                email_ver_iv.setVisibility(View.VISIBLE);
                email_pen_iv.setVisibility(View.GONE);
                email_rej_iv.setVisibility(View.GONE);
            } else if (email_status_tv.getText().toString().equalsIgnoreCase("Pending")) {
                email_ver_iv.setVisibility(View.GONE);
                email_pen_iv.setVisibility(View.VISIBLE);
                email_rej_iv.setVisibility(View.GONE);
                email_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                email_ver_iv.setVisibility(View.GONE);
                email_pen_iv.setVisibility(View.GONE);
                email_rej_iv.setVisibility(View.GONE);
                if (email_status_tv.getText().toString().equalsIgnoreCase("rejected")) {
                    email_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.error_red));
                    email_rej_iv.setVisibility(View.VISIBLE);
                } else
                    email_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }

            //for mobile
            if (mobile_status_tv.getText().toString().equalsIgnoreCase("Verified")) {
                mobile_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                mobile_ver_iv.setVisibility(View.VISIBLE);
                mobile_pen_iv.setVisibility(View.GONE);
                mobile_rej_iv.setVisibility(View.GONE);
            } else if (mobile_status_tv.getText().toString().equalsIgnoreCase("Pending")) {
                mobile_ver_iv.setVisibility(View.GONE);
                mobile_pen_iv.setVisibility(View.VISIBLE);
                mobile_rej_iv.setVisibility(View.GONE);
                mobile_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                mobile_ver_iv.setVisibility(View.GONE);
                mobile_pen_iv.setVisibility(View.GONE);
                mobile_rej_iv.setVisibility(View.GONE);
                if (mobile_status_tv.getText().toString().equalsIgnoreCase("rejected")) {
                    mobile_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.error_red));
                    mobile_rej_iv.setVisibility(View.VISIBLE);
                } else
                    mobile_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }

            //checking for pan
            int countVerified = 0;
            if (pan_status_tv.getText().toString().equalsIgnoreCase("Verified")) {
                pan_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                pan_ver_iv.setVisibility(View.VISIBLE);
                pan_pen_iv.setVisibility(View.GONE);
                // A verified document's input section is hidden, so it can no longer be edited or
                // uploaded from here.
                llPanCard.setVisibility(View.GONE);
                pan_rej_iv.setVisibility(View.GONE);
                ++countVerified;
            } else if (pan_status_tv.getText().toString().equalsIgnoreCase("Pending")) {
                pan_ver_iv.setVisibility(View.GONE);
                pan_pen_iv.setVisibility(View.VISIBLE);
                // Pending still shows the input section, so a pending document can be sent again.
                llPanCard.setVisibility(View.VISIBLE);
                pan_rej_iv.setVisibility(View.GONE);
                pan_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                pan_ver_iv.setVisibility(View.GONE);
                pan_pen_iv.setVisibility(View.GONE);
                llPanCard.setVisibility(View.VISIBLE);
                pan_rej_iv.setVisibility(View.GONE);
                if (pan_status_tv.getText().toString().equalsIgnoreCase("rejected")) {
                    pan_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.error_red));
                    pan_rej_iv.setVisibility(View.VISIBLE);
                } else
                    pan_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }


            //checking for aadhaar
            if (aadhaar_status_tv.getText().toString().equalsIgnoreCase("Verified")) {
                aadhaar_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                aadhaar_ver_iv.setVisibility(View.VISIBLE);
                aadhaar_pen_iv.setVisibility(View.GONE);
                aadhar_rej_iv.setVisibility(View.GONE);
                llAadharCard.setVisibility(View.GONE);
                ++countVerified;
            } else if (aadhaar_status_tv.getText().toString().equalsIgnoreCase("Pending")) {
                aadhaar_ver_iv.setVisibility(View.GONE);
                aadhaar_pen_iv.setVisibility(View.VISIBLE);
                llAadharCard.setVisibility(View.VISIBLE);
                aadhar_rej_iv.setVisibility(View.GONE);
                aadhaar_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                aadhaar_ver_iv.setVisibility(View.GONE);
                aadhaar_pen_iv.setVisibility(View.GONE);
                llAadharCard.setVisibility(View.VISIBLE);
                aadhar_rej_iv.setVisibility(View.GONE);
                if (aadhaar_status_tv.getText().toString().equalsIgnoreCase("rejected")) {
                    aadhaar_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.error_red));
                    aadhar_rej_iv.setVisibility(View.VISIBLE);
                } else
                    aadhaar_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }

            //checking for address
            if (address_status_tv.getText().toString().equalsIgnoreCase("Verified")) {
                address_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                address_ver_iv.setVisibility(View.VISIBLE);
                address_pen_iv.setVisibility(View.GONE);
                address_rej_iv.setVisibility(View.GONE);
                llAddressProof.setVisibility(View.GONE);
                ++countVerified;
            } else if (address_status_tv.getText().toString().equalsIgnoreCase("Pending")) {
                address_ver_iv.setVisibility(View.GONE);
                address_pen_iv.setVisibility(View.VISIBLE);
                llAddressProof.setVisibility(View.VISIBLE);
                address_rej_iv.setVisibility(View.GONE);
                address_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                address_ver_iv.setVisibility(View.GONE);
                address_pen_iv.setVisibility(View.GONE);
                llAddressProof.setVisibility(View.VISIBLE);
                address_rej_iv.setVisibility(View.GONE);
                if (address_status_tv.getText().toString().equalsIgnoreCase("rejected")) {
                    address_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.error_red));
                    address_rej_iv.setVisibility(View.VISIBLE);
                } else
                    address_status_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }

            // 3 is reached only when every one of the three counted documents reads Verified.
            if (countVerified == 3) {
                //pan, aadhaar and address proof are all verified
                submit_btn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e(TAG, "EXP: populateData -->> " + e.toString());
        }
    }

    /**
     * Distinguishes the four views by identity. The PAN picker asks for one image, while Aadhaar
     * and ID proof ask for several, such as both sides of a card.
     */
    @Override
    public void onClick(View v) {
        if (v == upload_pan) {
            imageSelectTag = PAN_IMAGE;
            showFileChooser(false);
        } else if (v == upload_aadhar) {
            imageSelectTag = AADHAAR_IMAGE;
            showFileChooser(true);
        } else if (v == upload_id_proof) {
            imageSelectTag = ID_PROOF_IMAGE;
            showFileChooser(true);
        } else if (v == submit_btn) {
            // Counts failed checks across all three documents during this submit only.
            int errorCount = 0;
            // The spinner counts as empty while it shows Select. With all three empty only a
            // snackbar appears and nothing is sent.
            if (Utils.isEditTextEmpty(pan_et) && Utils.isEditTextEmpty(aadhaar_et)
                    && addressProof_spinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                CommonMethods.showSnackbar(pan_et, "Please enter at least 1 field");
            } else {
                // Each field filled in is checked on its own and adds one to errorCount per
                // failure. The request is built only when the total stays at 0, and an empty field
                // is not validated at all.
                if (!Utils.isEditTextEmpty(aadhaar_et)) {
                    // Each field shows only its first failing rule. Example: a 12-character
                    // Aadhaar number passes the length rule and then still needs an aadhaarImage
                    // entry in imageTags.
                    if (aadhaar_et.getText().toString().length() != 12) {
                        ++errorCount;
                        aadhaar_et.setError("Aadhar should be of 12 digits only");
                    }else if (!imageTags.contains(AADHAAR_IMAGE)) {
                        ++errorCount;
                        aadhaar_et.setError("Please upload an image for Aadhar Card");
                    } else {
                        // Passing every rule clears any error left on the field by an earlier
                        // submit.
                        aadhaar_et.setError(null);
                    }
                }

                if (!Utils.isEditTextEmpty(pan_et)) {
                    // Checked in order: exactly 10 characters, then no special characters, then a
                    // PAN image. Example: ABCDE1234F passes the first two and fails only if no PAN
                    // image is held.
                    if (pan_et.getText().toString().length() != 10) {
                        ++errorCount;
                        pan_et.setError("PAN should be of 10 digits only");
                    }else if(Utils.checkSpecialCharacters(pan_et.getText().toString())){
                        ++errorCount;
                        pan_et.setError("Cannot contain special characters");
                    }else if (!imageTags.contains(PAN_IMAGE)){
                        ++errorCount;
                        pan_et.setError("Please upload an image for PAN Card");
                    }
                    else {
                        pan_et.setError(null);
                    }
                }
                // The ID proof needs only an image; the chosen type itself has no further checks.
                if (!addressProof_spinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    if (!imageTags.contains(ID_PROOF_IMAGE)){
                        ++errorCount;
                        // The message names the chosen type, for example Passport, taken from the
                        // spinner's current item.
                        idProofError_tv.setText("* Please upload an image for " + addressProof_spinner.getSelectedItem().toString());
                        idProofError_tv.setVisibility(View.VISIBLE);
                    }
                    else
                        idProofError_tv.setVisibility(View.GONE);
                }
                // The request is built only when every filled-in field passed. Images held for a
                // document whose field is empty are still included by createMapforUpdate, since it
                // reads every entry in imageTags.
                if(errorCount == 0)
                    createMapforUpdate();
                else
                    CommonMethods.showSnackbar(aadhaar_et, "Please fix the errors above");
            }
        }
    }

    /**
     * Turns the held images and filled fields into form parameters for updateKYC. Images are read
     * in pick order: each PAN entry overwrites the last, so the final one wins, while Aadhaar and
     * ID proof fill slot 1 then slot 2 and skip any after two. Example: three Aadhaar picks send
     * the first two as aadhar_image1 and aadhar_image2.
     */
    private void createMapforUpdate() {
        try{
            Map<String, String> mapParams = new HashMap<>();
            // Per-document counters choosing which numbered field the next image of that kind goes
            // into.
            int aadhaarcount = 0, idProofcount = 0;
            //images
            for (int i = 0; i < imageTags.size(); i++) {
                if (imageTags.get(i).equalsIgnoreCase(PAN_IMAGE)) {
                    // imageBitmaps.get(i) relies on both lists sharing indices, which every method
                    // that changes them keeps.
                    mapParams.put("pan_card_image", convertBitmapToString(imageBitmaps.get(i)));

                } else if (imageTags.get(i).equalsIgnoreCase(AADHAAR_IMAGE)) {
                    if (aadhaarcount == 0) {
                        mapParams.put("aadhar_image1", convertBitmapToString(imageBitmaps.get(i)));
                        ++aadhaarcount;
                    } else if (aadhaarcount == 1) {
                        mapParams.put("aadhar_image2", convertBitmapToString(imageBitmaps.get(i)));
                        ++aadhaarcount;
                    }
                } else if (imageTags.get(i).equalsIgnoreCase(ID_PROOF_IMAGE)) {
                    if (idProofcount == 0) {
                        mapParams.put("id_proof_image1", convertBitmapToString(imageBitmaps.get(i)));
                        ++idProofcount;
                    } else if (idProofcount == 1) {
                        mapParams.put("id_proof_image2", convertBitmapToString(imageBitmaps.get(i)));
                        ++idProofcount;
                    }
                }
            }

            //fields
            if (!Utils.isEditTextEmpty(pan_et)) {
                // Only non-empty fields are sent, so the server receives just the documents the
                // user filled in.
                mapParams.put("pan_card_no", pan_et.getText().toString());
            }
            if (!Utils.isEditTextEmpty(aadhaar_et)) {
                mapParams.put("aadhar_no", aadhaar_et.getText().toString());
            }

            // Positions 1, 2 and 3 map to DL, VIC and PP in the same order as idProofTypeList;
            // reordering that array would send the wrong code.
            if (!addressProof_spinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                if(addressProof_spinner.getSelectedItemPosition() == 1)
                    mapParams.put("id_proof_type", "DL");
                else if(addressProof_spinner.getSelectedItemPosition() == 2)
                    mapParams.put("id_proof_type", "VIC");
                else if(addressProof_spinner.getSelectedItemPosition() == 3)
                    mapParams.put("id_proof_type", "PP");
            }

            // Any exception before this line is only logged; no request is sent and no loader
            // appears.
            updateKYC(mapParams);
        }catch (Exception e){
            Log.e(TAG,"EXP: createMapforUpdate-->> "+e.toString());
        }
    }

    /**
     * Asks any app that can supply image content for a pick, wrapped in a system chooser.
     * EXTRA_ALLOW_MULTIPLE is a hint the picking app may ignore, so onActivityResult handles both
     * one and several results. The result returns with FILE_SELECT_CODE.
     */
    private void showFileChooser(boolean multiSelection) {
        Intent intent = new Intent();
        intent.setType("image/*");
        if (multiSelection)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        else
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.setAction(Intent.ACTION_GET_CONTENT);

        try {
            // Start the Intent
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Shown when no installed app can supply images; nothing is picked and the lists stay
            // as they were.
            Toast.makeText(getContext(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the picker's result and stores the decoded images under the tag set by onClick
     * before the picker opened.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Only FILE_SELECT_CODE is handled here; any other request code goes straight to the
        // superclass call at the end.
        switch (requestCode) {
            case FILE_SELECT_CODE:
                // A picker may return a single item through getData() or several through ClipData.
                // A picker that returns several may also set getData() to the first, so ClipData
                // is read whenever it is there.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getData() != null && data.getClipData() == null) {
                        try {
                            Uri imageUri = data.getData();
                            // Decodes the full image on the main thread. Decoding runs before
                            // removeImages, so a failure is logged and leaves the earlier picks
                            // for this document in place.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

                            // Picking again for the same document replaces the earlier picks.
                            removeImages(imageSelectTag);
                            imageTags.add(imageSelectTag);
                            imageBitmaps.add(bitmap);

                            // The label shows one image since this path adds exactly one bitmap.
                            if (imageSelectTag.equalsIgnoreCase(PAN_IMAGE)) {
                                pan_image_count_tv.setText("1 image(s) attached.");
                                pan_image_count_tv.setVisibility(View.VISIBLE);

                            } else if (imageSelectTag.equalsIgnoreCase(AADHAAR_IMAGE)) {
                                aadhaar_image_count_tv.setText("1 image(s) attached.");
                                aadhaar_image_count_tv.setVisibility(View.VISIBLE);
                            } else if (imageSelectTag.equalsIgnoreCase(ID_PROOF_IMAGE)) {
                                id_proof_image_count_tv.setText("1 image(s) attached.");
                                id_proof_image_count_tv.setVisibility(View.VISIBLE);
                            }
                            Log.d(TAG, "Total selected Images: " + imageTags.size());
                        } catch (Exception ee) {
                            Log.e(TAG, "EXP: Fetching single image added-->> " + ee.toString());
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && data.getClipData() != null) {
                        try {
                            ClipData cd = data.getClipData();
                            // Each picked item is decoded and appended under the same tag, in
                            // place of the earlier picks for it, so imageTags and imageBitmaps
                            // stay in step and the label below shows the tag's count.
                            removeImages(imageSelectTag);
                            for (int i = 0; i < cd.getItemCount(); i++) {
                                Bitmap b = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), cd.getItemAt(i).getUri());
                                imageTags.add(imageSelectTag);
                                imageBitmaps.add(b);
                            }

                            if (imageSelectTag.equalsIgnoreCase(PAN_IMAGE)) {
                                // The label shows the number of items returned; two picks give 2
                                // image(s) attached.
                                pan_image_count_tv.setText(cd.getItemCount() + " image(s) attached.");
                                pan_image_count_tv.setVisibility(View.VISIBLE);

                            } else if (imageSelectTag.equalsIgnoreCase(AADHAAR_IMAGE)) {
                                aadhaar_image_count_tv.setText(cd.getItemCount() + " image(s) attached.");
                                aadhaar_image_count_tv.setVisibility(View.VISIBLE);
                            } else if (imageSelectTag.equalsIgnoreCase(ID_PROOF_IMAGE)) {
                                id_proof_image_count_tv.setText(cd.getItemCount() + " image(s) attached.");
                                id_proof_image_count_tv.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ee) {
                            Log.e(TAG, "EXP: Fetching multiple image added-->> " + ee.toString());
                        }
                    }
                } else {
                    // Covers a cancelled pick or a result with no data; lists and labels stay
                    // unchanged.
                    Log.d(TAG, "NOT PICKED");
                }
                break;
        }
        // Called for every request code, after any handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Drops the images picked earlier for this document, from both lists. */
    private void removeImages(String tag) {
        // Walks from the end so removing index i does not shift indices still to be checked, and
        // removes the same i from both lists to keep them paired. Example: tags panImage,
        // aadhaarImage, aadhaarImage with aadhaarImage removed leaves only panImage.
        for (int i = imageTags.size() - 1; i >= 0; i--) {
            if (imageTags.get(i).equalsIgnoreCase(tag)) {
                imageTags.remove(i);
                imageBitmaps.remove(i);
            }
        }
    }

    /**
     * Encodes the bitmap as PNG, which ignores the quality value of 100, then as Base64 with
     * DEFAULT flags, which insert a line break every 76 characters. It also decodes that string
     * back and shows the result in imageSRC, so the preview ends on the last image encoded.
     * Returns null if any step throws.
     */
    private String convertBitmapToString(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
            String encodeImgStr = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
            byte[] decodedBytesString = Base64.decode(encodeImgStr, Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytesString, 0, decodedBytesString.length);
            imageSRC.setImageBitmap(decodedBitmap);
            return encodeImgStr;
        } catch (Exception e) {
            Log.e(TAG, "EXP: converting file into byte array-->> " + e.toString());
        }
        return null;
    }

    /**
     * POSTs the parameters as a URL-encoded form to the same KYC endpoint that getData reads.
     * Volley asks getParams for the body and encodes it with its default UTF-8 parameter encoding.
     * On Success the form is cleared and the statuses are fetched again; errors are handled the
     * same way as in getData.
     */
    private void updateKYC(final Map<String, String> params) {
        try {
            showLoading();
            queue = VolleySingleton.getInstance(getContext()).getRequestQueue();
            String URL = Utils.SERVER_ADDRESS + "api/v1/kyc/";
            StringRequest request = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "Response: " + response);
                    hideLoading();
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // On "Success" the form is reset and the statuses are fetched again, which
                        // opens a new loader. Any other status shows the server's message.
                        if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                            Toast.makeText(getContext(), "Documents uploaded for KYC !", Toast.LENGTH_LONG).show();
                            clearFields();
                            getData();
                        } else
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e(TAG, "EXP: Parsing success response of Login -->> " + e.toString());
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Log.d(TAG, "Error Resp: " + error.toString());
                            hideLoading();
                            if (error.toString().contains("NoConnectionError")) {
                                CommonMethods.showSnackbar(aadhaar_ll, "Oops! Connectivity Problem. Please try again!");
                            }

                            NetworkResponse errResponse = error.networkResponse;
                            if (error instanceof ServerError && errResponse != null) {
                                try {
                                    String res = new String(errResponse.data,
                                            HttpHeaderParser.parseCharset(errResponse.headers, "utf-8"));
                                    Log.d(TAG, "Error: " + res);
                                    if (res != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(res);
                                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        } catch (Exception ee) {
                                            Log.e(TAG, "EXP: parsing error for login -->> " + ee.toString());
                                        }
                                    }
                                } catch (UnsupportedEncodingException e1) {
                                    // Couldn't properly decode data to string
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Token " + TOKEN);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Returns the map built by createMapforUpdate; Volley form-encodes every
                    // entry, Base64 images included.
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=" + "UTF-8";
                }
            };
            int socketTimeout = 60000;//60 seconds
            // One attempt only: a retried POST would submit the whole form again, including every
            // Base64 image. The longer timeout leaves the server time to take several images.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 2.0f);
            request.setRetryPolicy(policy);
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Choosing Select clears and hides the ID-proof error, because onClick skips ID-proof checks
     * while Select is shown. Any other choice leaves the message until the next submit.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (addressProof_spinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
            idProofError_tv.setText("");
            idProofError_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Required by the listener interface; nothing changes when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Resets the form after a successful upload: both fields emptied, the spinner back at Select,
     * count labels emptied and hidden, and both image lists cleared together so they stay paired.
     * Moving the spinner from another choice to Select also lets onItemSelected hide the ID-proof
     * error. The imageSRC preview keeps its image.
     */
    private void clearFields() {
        pan_et.setText("");
        aadhaar_et.setText("");
        addressProof_spinner.setSelection(0);
        id_proof_image_count_tv.setText("");
        aadhaar_image_count_tv.setText("");
        pan_image_count_tv.setText("");
        hideView(aadhaar_image_count_tv);
        hideView(id_proof_image_count_tv);
        hideView(pan_image_count_tv);
        imageTags.clear();
        imageBitmaps.clear();
    }
}
