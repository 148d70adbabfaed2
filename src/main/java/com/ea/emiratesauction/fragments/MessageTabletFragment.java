/*
 * Shows a tablet inbox with the message list on one side and the selected message's sender,
 * subject, HTML body and sent time on the other. Messages come from "account/inbox", and only
 * those with status 0 or 1 are kept. Opening an unread message (status 0) posts status 1 to
 * "account/updatemessage", and Archive posts status 2 to the same endpoint. Every reply arrives in
 * onAPIResponse, keyed by method name, where isDelete tells the two update kinds apart and
 * selectedPosition ties list clicks, buttons and response handling to one entry.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MessageReplyDialog;
import com.ea.emiratesauction.adapter.MessageListAdapter;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MessageListVO;
import com.ea.emiratesauction.modal.MessageVO;
import com.ea.emiratesauction.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MessageTabletFragment  extends BaseFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Filtered inbox list the adapter shows; it stays null until the first inbox response arrives,
	 * which the button handlers check.
	 */
	private List<MessageVO> messagesArray;
	private MessageListAdapter adapter;
	private ListView listView;
	/**
	 * Index into messagesArray of the message in the detail pane; it starts at 0, follows item
	 * clicks and steps back one after an archive.
	 */
	private int selectedPosition;
	/**
	 * Set before an archive request so the shared updatemessage response removes the entry instead
	 * of marking it read; cleared after every response or error.
	 */
	private boolean isDelete;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The locale is set before inflating so the layout's resources load in the current
		// language: 0 gives English, anything else Arabic.
		if (Consts.CURRENTLANGUAGE == 0)
			Util.setLocale(getActivity(), "en");
		else
			Util.setLocale(getActivity(), "ar");
		mView = inflater.inflate(R.layout.layout_message_tab_view, null);
		
		listView = (ListView) mView.findViewById(R.id.msgListView);
		listView.setOnItemClickListener(this);
		
		// The request is asynchronous, so the list fills later in onAPIResponse, after the button
		// listeners below are attached.
		loadData();
		((TextView)mView.findViewById(R.id.txtbtnDelete)).setText(phrases.getPhrase("lblArchive"));
		((TextView)mView.findViewById(R.id.txtbtnReply)).setText(phrases.getPhrase("btnReply"));
		((TextView)mView.findViewById(R.id.msgSubjectTxt)).setText( phrases.getPhrase("lblSubject")+" : ");
		((TextView)mView.findViewById(R.id.msgSenderTxt)).setText( phrases.getPhrase("lblFrom")+" : ");
		
		((TextView)mView.findViewById(R.id.txtbtnReply))
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With no inbox yet, or an empty one, selectedPosition 0 is not below size 0, so
				// nothing happens.
				if (messagesArray == null || selectedPosition >= messagesArray.size())
					return;
				Intent intent = new Intent(getActivity(), MessageReplyDialog.class);
				intent.putExtra("MESSAGE_ID", messagesArray.get(selectedPosition).getId());
				startActivity(intent);
			}
		});
		
		((TextView)mView.findViewById(R.id.txtbtnDelete))
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (messagesArray == null || selectedPosition >= messagesArray.size())
					return;
				// Must be set before the request is placed so the response handler takes the
				// removal branch.
				isDelete = true;
				deleteMessage(messagesArray.get(selectedPosition).getId() );
			}
		});
		return mView;
	}
	
	private void loadData() {
		showProgressDialog("");
		placeRequest("account/inbox", MessageListVO.class, new HashMap<String, String>(),false);
	}
	
	private void updateStatus(int msgid)
	{
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<String, String>();
		// Status 1 marks the message as read.
		params.put("id", "" + msgid);
		params.put("status", "" + 1);
		placeRequest("account/updatemessage", BaseVO.class, params,false);
	}
	
	private void deleteMessage(int msgid)
	{
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "" + msgid);
		// Status 2 archives it, and such messages are dropped by the inbox filter on the next
		// load.
		params.put("status", "" + 2);
		placeRequest("account/updatemessage", BaseVO.class, params,false);
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases
				.getPhrase("lblMessages"));
		sendGAViewScreen(phrases
				.getPhrase("lblMessages", 0));
	}
	
	@Override
	public void onAPIResponse(Object response, String method) {
		dismissProgressDialog();
		if (method.equals("account/inbox")) {
			MessageListVO resp = (MessageListVO) response;
			messagesArray = new ArrayList<MessageVO>();
			for (MessageVO message : resp.getMessages()) {
				// Only statuses 0 and 1 are listed, so archived or other statuses never appear.
				if (message.getStatus() == 0 || message.getStatus() == 1)
					messagesArray.add(message);
			}
			if (messagesArray.size() > 0) {
				adapter = new MessageListAdapter(getActivity(),
						messagesArray, 0);
				listView.setAdapter(adapter);
				// The first message is highlighted and shown in the detail pane after every fresh
				// load.
				adapter.setSelectedIndex(0);
				setOtherDetials(messagesArray.get(0));
				adapter.notifyDataSetChanged();
				((TextView) mView.findViewById(R.id.msgError))
						.setVisibility(View.GONE);
			} else {
				((TextView) mView.findViewById(R.id.msgError))
						.setVisibility(View.VISIBLE);
				((TextView) mView.findViewById(R.id.msgError))
						.setText(phrases.getPhrase("lblNoMessages"));
				showToast(phrases.getPhrase("lblNoMessages"));
			}
		} else if (method.equals("account/updatemessage")) {
			BaseVO resp = (BaseVO) response;
			// A reply counts as failed when it has no error object or that object carries an inner
			// error; success needs an error object whose inner error is null.
			if (resp.getError() == null
					|| resp.getError().getError() != null) {
				((TextView) mView.findViewById(R.id.msgError))
						.setVisibility(View.VISIBLE);
				((TextView) mView.findViewById(R.id.msgError))
						.setText(phrases.getPhrase("lblError"));
				showToast(phrases.getPhrase("lblError"));
				isDelete = false;
			} else {
				// The local status is updated to match the server so the list redraws the message
				// as read.
				if(!isDelete)
					messagesArray.get(selectedPosition).setStatus(1);
				else
				{
					isDelete = false;
					messagesArray.remove(selectedPosition);
					// Selection moves to the previous entry: archiving index 3 of 5 selects index
					// 2, and archiving index 0 keeps index 0.
					selectedPosition = (selectedPosition - 1) >= 0 ? (selectedPosition - 1) : 0 ;
				}
				// The adapter is rebuilt over the changed list and the detail pane shows the newly
				// selected message.
				if (messagesArray != null && messagesArray.size() > 0) {
					adapter = new MessageListAdapter(getActivity(),
							messagesArray, 0);
					listView.setAdapter(adapter);
					setOtherDetials(messagesArray.get(selectedPosition));
					adapter.notifyDataSetChanged();
					adapter.setSelectedIndex(selectedPosition);
				} else {
					((TextView) mView.findViewById(R.id.msgError))
							.setVisibility(View.VISIBLE);
					((TextView) mView.findViewById(R.id.msgError))
							.setText(phrases.getPhrase("lblNoMessages"));
					showToast(phrases.getPhrase("lblNoMessages"));
				}
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, String method) {
		dismissProgressDialog();
		// Clearing the flag on any failure keeps a later mark-as-read response from being handled
		// as an archive.
		isDelete = false;
		((TextView) mView.findViewById(R.id.msgError)).setVisibility(View.VISIBLE);
		if (error instanceof NoConnectionError) {
			((TextView) mView.findViewById(R.id.msgError)).setText(phrases
					.getPhrase("msgNoInternetConnection"));
			showToast(phrases.getPhrase("msgNoInternetConnection"));
		} else {
			((TextView) mView.findViewById(R.id.msgError)).setText(phrases
					.getPhrase("lblWentWrong"));
			showToast(phrases.getPhrase("lblWentWrong"));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter wraps messagesArray, so the clicked position is also the index used by the
		// buttons and the response handler.
		MessageVO msg = (MessageVO) adapter.getItem(position);
		selectedPosition = position;
		setOtherDetials(msg);
		// Only unread messages trigger a status request; read ones are just displayed.
		if (msg.getStatus() == 0)
			updateStatus(msg.getId());
		adapter.notifyDataSetChanged();
		adapter.setSelectedIndex(position);

	}

	private void setOtherDetials(MessageVO msg) {
		((TextView) mView.findViewById(R.id.msgFrom)).setText(""
				+ (Consts.CURRENTLANGUAGE == 0 ? msg.getSenderTitleEn() : msg
						.getSenderTitleAr()) + "");
		((TextView) mView.findViewById(R.id.msgSubject)).setText(""
				+ msg.getSubject());
		((TextView) mView.findViewById(R.id.msgDetailsDate)).setText("");
		// The pattern matches literal backslash-r and backslash-n text, not control characters,
		// and turns each into <br/> so Html.fromHtml keeps the line breaks. "\r\n" is tried first
		// and becomes one break, while "\n\r" becomes two because "\n" matches first.
		String htmlString = msg.getBody().replaceAll("\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r", "<br/>");
		 
		CharSequence txt = Html.fromHtml(htmlString);
		((TextView) mView.findViewById(R.id.msgBody)).setText(txt);
		
		// Sent dates are parsed as "yyyy-MM-dd HH:mm:ss" with a zone name, defaulting to GMT.
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzzz");
		DateFormat outputFormatArDate = new SimpleDateFormat("hh:mm a",new Locale("ar"));
		DateFormat outputFormatArDateTime = new SimpleDateFormat("hh:mm a dd/MM/yyyy",new Locale("ar"));
		DateFormat outputFormatEnDate = new SimpleDateFormat("hh:mm a",new Locale("en"));
		DateFormat outputFormatEnDateTime = new SimpleDateFormat("hh:mm a dd/MM/yyyy",new Locale("en"));
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date d;
			try {
				d = fmt.parse(msg.getSentDate().toString().trim());
				// Today is pushed to 23:59:59 local time, so whole-day division yields 0 for any
				// message sent today. One sent at 14:00 today is under a day behind, so only the
				// time shows. One sent at 10:00 yesterday is about 1.58 days behind, truncated to
				// 1, so the time and date show.
				Date currentDate = new Date();
				currentDate.setHours(23);
				currentDate.setMinutes(59);
				currentDate.setSeconds(59);
				int diffInDays =  (int)( (currentDate.getTime() - d.getTime()) / (1000 * 60 * 60 * 24) );
				if(diffInDays > 0)
				{
					if (Consts.CURRENTLANGUAGE == 0)
						((TextView) mView.findViewById(R.id.msgDetailsDate)).setText(""
								+ outputFormatEnDateTime.format(d) + "");
					else
						((TextView) mView.findViewById(R.id.msgDetailsDate)).setText(""
								+ outputFormatArDateTime.format(d) + "");
				}
				else
				{
					if (Consts.CURRENTLANGUAGE == 0)
						((TextView) mView.findViewById(R.id.msgDetailsDate)).setText(""
								+ outputFormatEnDate.format(d) + "");
					else
						((TextView) mView.findViewById(R.id.msgDetailsDate)).setText(""
								+ outputFormatArDate.format(d) + "");
				}
				
			} catch (ParseException e) {
				((TextView) mView.findViewById(R.id.msgDetailsDate)).setText("");
				e.printStackTrace();
			}
	}
}
