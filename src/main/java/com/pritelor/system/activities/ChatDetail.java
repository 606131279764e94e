/*
 * Shows the message thread for the proposal id kept in secure preferences and lets the logged-in
 * user post to it. onCreate sets the toolbar, reads the login details and calls initControl, which
 * binds an adapter with no list yet, shows a blocking dialog and starts loadMessages. Both the
 * fetch and the send run through RetrofitManager callbacks that dismiss the dialog first; a
 * successful send does not refetch but appends a locally built message to chatResponse.
 * parentLayout is set by loadMessages, so the send failure path relies on that call having run
 * first.
 */
package com.pritelor.system.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pritelor.system.R;
import com.pritelor.system.adapters.OpenChatAdapter;
import com.pritelor.system.customwidgets.CustomEditText;
import com.pritelor.system.dto.ChatResponseData;
import com.pritelor.system.dto.Login;
import com.pritelor.system.dto.SaveFormResponse;
import com.pritelor.system.utils.GeneralUtils;
import com.pritelor.system.webservices.RetrofitManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatDetail extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * Null until the first fetch or send succeeds; the adapter is created with this null value and
     * receives the real list later through setDbMessages.
     */
    List<ChatResponseData> chatResponse = null;
    CustomEditText msgEditText;
    ProgressDialog progress = null;
    Login loginDetail = null;
    View parentLayout;
    private OpenChatAdapter mChatDetailAdapter;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loginDetail = GeneralUtils.getLoginPageDetails(this);
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarTitle(R.string.text_conversation);
    }

    public void setToolbarTitle(int title) {
        toolbar.setTitle(title);
    }

    private void initControl() {

        recyclerView = findViewById(R.id.chatdetail);
        msgEditText = findViewById(R.id.message_text);

        // Vertical and not reversed, so the newest message sits at the end and scrollToBottom
        // targets the last index.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mChatDetailAdapter = new OpenChatAdapter(this, chatResponse);
        recyclerView.setAdapter(mChatDetailAdapter);

        showLoadingView();
        loadMessages();
    }


    private void loadMessages() {

        parentLayout = findViewById(R.id.parentLayout);
        // The stored value may carry double quotes; they are removed before it is sent, so a
        // stored "42" with quotes goes out as 42.
        String propsal_id = GeneralUtils.getSecurePrefValues(this, "PROPOSAL_ID");
        propsal_id = propsal_id.replace("\"", "");

        RetrofitManager.getInstance().GetChatData(propsal_id, new retrofit.Callback<List<ChatResponseData>>() {
            @Override
            public void success(List<ChatResponseData> chatResponseData, Response response) {
                hideLoadingView();
                // A null body leaves the current list and adapter untouched; the dialog is still
                // dismissed above.
                if (chatResponseData != null) {
                    chatResponse = chatResponseData;
                    mChatDetailAdapter.setDbMessages(chatResponse);
                    mChatDetailAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoadingView();
                Snackbar.make(parentLayout, error.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * loadMessages only starts the request, so the notify and scroll here act on the current list;
     * the success callback repeats them once new data arrives.
     */
    public void refreshMessage2() {
        loadMessages();
        mChatDetailAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    void scrollToBottom() {
        // The guard keeps an empty list from scrolling to index -1; with 5 items it scrolls to
        // position 4.
        if (mChatDetailAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(mChatDetailAdapter.getItemCount() - 1);
        }
    }


    public void showLoadingView() {
        // Each call builds a new non-cancelable dialog and keeps only the latest one in progress.
        progress = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress.setMessage("Please Wait...");
        progress.setCancelable(false);
        progress.show();
    }

    public void hideLoadingView() {
        // Nulling progress makes a second call a no-op, since success and failure paths both call
        // this.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    public void onClickSend(View view) {

        // Only an exactly empty string is rejected; a message made of spaces is still sent.
        if ("".equals(msgEditText.getText().toString())) {
            return;
        } else {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard using the edit text's window token before the request
            // starts.
            inputManager.hideSoftInputFromWindow(
                    msgEditText.getWindowToken(), 0);

            String proposal_id = GeneralUtils.getSecurePrefValues(this, "PROPOSAL_ID");
            proposal_id = proposal_id.replace("\"", "");
            showLoadingView();

            // The sender is the user id from the login details read in onCreate.
            RetrofitManager.getInstance().SaveDiscussion(proposal_id, msgEditText.getText().toString(),
                    loginDetail.getUser_id(), new retrofit.Callback<SaveFormResponse>() {
                @Override
                public void success(SaveFormResponse resFor, Response response) {
                    hideLoadingView();
                    // The list is updated locally from the edit text instead of being fetched
                    // again.
                    updateMessage();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideLoadingView();
                    Snackbar.make(parentLayout, error.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            });
        }
    }

    private void updateMessage() {

        // Only message, sender name, an empty photo and the creation time are set on the new item.
        ChatResponseData item = new ChatResponseData();
        item.setMessage(msgEditText.getText().toString());
        item.setSenderName(loginDetail.getName());
        item.setUser_photo("");
        Date date = new Date();
        // Local device time in the pattern dd-MM-yyyy HH:mm:ss, with 24-hour hours.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        item.setCreated_date(simpleDateFormat.format(date));
        // Covers a send that succeeds before any fetch has returned data.
        if (chatResponse == null) {
            chatResponse = new ArrayList<>();
        }
        chatResponse.add(item);
        mChatDetailAdapter.setDbMessages(chatResponse);
        mChatDetailAdapter.notifyDataSetChanged();
        scrollToBottom();
        // Cleared last, because the item text above is read from this field.
        msgEditText.setText("");
    }
}
