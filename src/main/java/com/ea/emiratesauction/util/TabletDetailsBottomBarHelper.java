/*
 * Drives the bid bar and auction info panel of a tablet detail screen. The constructor finds its
 * views in the activity, fills in phrase text and then calls initialise(), which branches on
 * auctionType and on whether auctionInfo has bids. With bids, it seeds the amount from current
 * price plus increment and steps it with the +/- buttons. The amount is rounded onto the increment
 * grid on Enter or IME back, checked when bid now is pressed, shown in the confirm panel and sent
 * through TabletDetailsView.placeBidRequest. Without bids, it shows venue, date, add-to-calendar
 * and map links instead. The listeners share currentValue, minIcrementvalue, currentBid,
 * userUpdatedThePrice and roundedOffValue, and the context must be a TabletDetailsView because
 * several handlers cast it.
 */
package com.ea.emiratesauction.util;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PropertyMapActivity;
import com.ea.emiratesauction.activity.RequirementsActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.dialogs.EnquiryDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionDate;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionTerms;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.view.EditTextBackEvent;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements the IME back listener so that onImeBack gets called when the keyboard is dismissed
 * from edtBidAmount; the constructor registers it.
 */
public class TabletDetailsBottomBarHelper implements EditTextBackEvent.EditTextImeBackListener{

	
	/*********Common Bid Section****************/
	public View bottomLyt;
	public ImageButton btnMinus;                 
	public ImageButton btnPlus;                  
	/**
	 * Shows amounts grouped in US format, such as "12,500"; every handler strips the commas before
	 * parsing with Long.parseLong.
	 */
	public EditTextBackEvent edtBidAmount;                    
	public CheckBox proxyCheckBox;
	/**
	 * Filled in initialise from the English or Arabic currency of auctionInfo; updateBidPrice
	 * prefixes it to the confirm amount.
	 */
	private String currencyLocale = "";
	private TextView amtLocale,proxyBidDescptxt,proxyBidTxt,minIncrementTxt;
	private EditText confirmBidAmount;
	LinearLayout auctionTermsLLyt;
	public CheckBox termsChkBox;
	CheckBox confirmAuctionCheckBox;
	TextView auctionLinkTextView;
	public Button bidNowBtn; 
	/**
	 * Amount placed by stepping, updateBidPrice or the bid now check; the confirm button sends
	 * this value, not the text in the field.
	 */
	public long currentBid;
 
	/**
	 * Boxed, and assigned only in the branch where auctionInfo has bids; every comparison and
	 * remainder that reads it unboxes it.
	 */
	public Long currentValue;
	/**
	 * Bid step; it is the divisor of the % in the rounding and grid checks, so a zero value makes
	 * those lines throw ArithmeticException.
	 */
	public int minIcrementvalue = 0;
	public Button preRegisterButton;
	/**
	 * Lowest amount bid now accepts: current price plus one increment, fixed when initialise runs.
	 */
	private long initialCurrentBid;
	
	
	/*********Common Confirm Bid Section****************/
	private View loggedoutLayout;
	private Button cancelBtn,editBtn;
	private TextView yourBidTxt;
	private Button confirmBtn;
	private ImageView confirmBidIsProxy;
	private final TextView confirmBidProxyBidTxt;
	private LinearLayout  proxyInfoPopup;
	private TextView proxyInfoTxtView;
	/**********Interface Object*************************/
	private IQDialogListener dialogListener; 
	/*********Auction Basic Info****************/
	private FragmentActivity context;
	private Plate plate;                    //Data Object
	private AuctionInfo auctionInfo;
	private int auctionType;
	/*******View for Auction Basic Info****************/
	private TextView auctionTxt,auctionDateValue,addCalendarTxt;
	private TextView locationTxt;
	private TextView locationNameTxt;
	private TextView viewMapTxt;
	private TextView viewReqTxt;
	/**
	 * Once true, updateBidPrice stops overwriting the field; every assignment in this class sets
	 * it to true, none back to false.
	 */
	private boolean  userUpdatedThePrice;
	/**
	 * Last value produced by the rounding in onKey or onImeBack.
	 */
	protected long   roundedOffValue;
	
	/*********Other Object Required for supporting this Utillity ****************/
	private ViewFlipper vf;
	
	PhrasesManager phrases;
	private boolean isBidNow;
	private View bidnowLayout;
	private LinearLayout tabLayout;
	private FragmentManager fragmentManager;
	private Fragment fragment;
	
	private AuctionVenue auctionVenue;
	private AuctionDate auctionDate;
	/**
	 * Endpoint read from auctionNode in the constructor and passed to RequirementsActivity as
	 * "apimethod".
	 */
	private String auctionAPIMethod;
	private String viewMap, calTxt;
	private String viewTxt;
	
	     AuctionNode auctionNode;
		private Button reqDetailBtn;
		private Spannable addCalendarText;
		AuctionTerms auctionTerms;
	/**
	 * Preconditions: auctionNode must be non-null (its endpoint is read at once) and every
	 * looked-up id must exist in the activity layout, since each view is used without a null
	 * check.
	 */
	public TabletDetailsBottomBarHelper(FragmentActivity context, int auctionType, 
			AuctionInfo auctionInfo,AuctionNode auctionNode, AuctionVenue auctionVenue, 
			AuctionDate auctionDate, ViewFlipper vf,
			boolean isBidNow, View bidnowLayout, LinearLayout tabLayout, 
			FragmentManager fragmentManager, Fragment fragment,
			IQDialogListener dialogListener, Plate plate, AuctionTerms auctionTerms){
		this.context=context;
		this.auctionType=auctionType;
		this.auctionInfo=auctionInfo;
		this.auctionNode = auctionNode;
		this.auctionAPIMethod = this.auctionNode.getEndPointUrl();
		this.auctionVenue = auctionVenue;
		this.auctionDate = auctionDate;
		this.vf = vf;
		this.isBidNow = isBidNow;
		this.bidnowLayout = bidnowLayout;
		this.tabLayout = tabLayout;
		this.fragmentManager = fragmentManager;
		this.fragment = fragment;
		this.dialogListener = dialogListener;
		this.plate = plate;
		this.auctionTerms = auctionTerms;
		phrases = PhrasesManager.getInstance();
		//Common Bid Section
		btnMinus = (ImageButton) context.findViewById(R.id.btnMinus);
		btnPlus = (ImageButton) context.findViewById(R.id.btnPlus);
		edtBidAmount = (EditTextBackEvent) context.findViewById(R.id.edtbidAmount);
		// Hooks this object's onImeBack to the amount field so back-dismissing the keyboard rounds
		// the typed bid.
		edtBidAmount.setOnEditTextImeBackListener(this);
		amtLocale = (TextView) context.findViewById(R.id.amtLocale);
		confirmBidAmount = (EditText) context.findViewById(R.id.confirmBidAmount);
		proxyBidDescptxt = (TextView) context.findViewById(R.id.proxyBidDescptxt);
		proxyBidTxt = (TextView) context.findViewById(R.id.proxyBidTxt);
		minIncrementTxt = (TextView) context.findViewById(R.id.minIncrementTxt);
		termsChkBox = (CheckBox) context.findViewById(R.id.termsChkBox);
		auctionTxt = (TextView) context.findViewById(R.id.auctionTxt);
	 
		auctionDateValue = (TextView) context.findViewById(R.id.auctionDate);
		addCalendarTxt= (TextView) context.findViewById(R.id.addCalendarTxt);
		locationTxt = (TextView) context.findViewById(R.id.locationTxt);
		locationNameTxt = (TextView) context.findViewById(R.id.locationNameTxt);
		viewMapTxt = (TextView) context.findViewById(R.id.viewMapTxt);
		viewReqTxt = (TextView) context.findViewById(R.id.viewReqTxt);
		//Confirm Bid Section
		bidNowBtn= (Button) context.findViewById(R.id.bidNowBtn);
		reqDetailBtn = (Button) context.findViewById(R.id.reqDetailBtn);
		preRegisterButton= (Button) context.findViewById(R.id.preRegisterButton);
		cancelBtn = (Button) context.findViewById(R.id.cancelBtn);
		editBtn = (Button) context.findViewById(R.id.editBtn);
		yourBidTxt = (TextView) context.findViewById(R.id.yourBidTxt);
		confirmBtn = (Button) context.findViewById(R.id.confirmBtn);
		proxyCheckBox =(CheckBox)  context.findViewById(R.id.proxyCheckBox);
		confirmBidIsProxy = (ImageView) context.findViewById(R.id.confirmBidIsProxy);
		auctionTermsLLyt = (LinearLayout) context.findViewById(R.id.auctionTermsLLyt);
		confirmAuctionCheckBox = (CheckBox) context.findViewById(R.id.confirmAuctionCheckBox);
		auctionLinkTextView = (TextView) context.findViewById(R.id.auctionLinkTextView);
		
		confirmBidProxyBidTxt=(TextView) context.findViewById(R.id.confirmBidProxyBidTxt);
		confirmBidProxyBidTxt.setText(phrases.getPhrase("lblProxyBid"));
		
		// Ticking proxy shows the proxy icon and label in the confirm panel; unticking hides them
		// with GONE, so they take no space.
		proxyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					confirmBidIsProxy.setVisibility(View.VISIBLE);
					
					confirmBidProxyBidTxt.setVisibility(View.VISIBLE);
				} else {
				
					confirmBidIsProxy.setVisibility(View.GONE);
					confirmBidProxyBidTxt.setVisibility(View.GONE);
				}
			}
		});
		
		
		proxyBidDescptxt.setText(phrases.getPhrase("lblwinningbidder"));
		proxyInfoPopup = (LinearLayout) context.findViewById(R.id.proxyInfoPopup);
		proxyInfoTxtView =(TextView) context.findViewById(R.id.proxyInfoTxtView);
		proxyInfoTxtView.setText(phrases.getPhrase("lblProxyBidInfo"));
		proxyBidTxt.setText(phrases.getPhrase("lblProxyBid"));
		// Tapping the proxy label toggles the info popup; only GONE counts as hidden, so a popup
		// in any other state is hidden on tap.
		proxyBidTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(proxyInfoPopup.getVisibility() == View.GONE){
					proxyInfoPopup.setVisibility(View.VISIBLE);
				}else{
					proxyInfoPopup.setVisibility(View.GONE);
				}
				
			}
		});
		
		auctionTxt.setText(phrases.getPhrase("lblAuction")+" : ");
		locationTxt.setText(phrases.getPhrase("lblLocation")+" : ");
		addCalendarTxt.setText("("+phrases.getPhrase("btnAddtocalendar")+")");
		
		// Same label choice as resetBidButtonText: "bid again" upper-cased when isBidNow,
		// otherwise the already upper-case "bid now" phrase.
		if(isBidNow){
			bidNowBtn.setText(phrases.getPhrase("btnBidAgain").toUpperCase());
		}else{
			bidNowBtn.setText(phrases.getPhrase("btnbidnow_caps"));
		}
		preRegisterButton.setText(phrases.getPhrase("lblPREREGISTER"));
		viewReqTxt.setText(phrases.getPhrase("btnRequestDetails"));
		cancelBtn.setText(phrases.getPhrase("btnCancel"));
		editBtn.setText(phrases.getPhrase("btnEdit"));
		yourBidTxt.setText(phrases.getPhrase("lblYourBidAmount"));
		confirmBtn.setText(phrases.getPhrase("btnConfirmBid").toUpperCase());
		
		viewMap = phrases.getPhrase("lblViewonmap");
		// The whole "view on map" phrase is underlined to look like a link.
		SpannableString content = new SpannableString(viewMap);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        viewMapTxt.setText(content);
        
        calTxt = phrases.getPhrase("btnAddtocalendar");
        // The underline runs from index 1 to length-1 so the parentheses stay plain; for a phrase
        // "Add" the text "(Add)" has length 5 and indices 1..4 cover "Add".
        addCalendarText = new SpannableString("("+calTxt+")");
        addCalendarText.setSpan(new UnderlineSpan(), 1, addCalendarText.length()-1, 0);
        addCalendarTxt.setText(addCalendarText);
        
        viewTxt= phrases.getPhrase("lblViewRequirements");
        SpannableString contentView = new SpannableString(viewTxt);
        contentView.setSpan(new UnderlineSpan(),0, contentView.length(), 0);
        viewReqTxt.setText(contentView);
		
		// Runs last, after every view field is assigned, because initialise reads them.
		initialise();
	}
	
	
	
 
	
	
	/**
	 * Sets the bid price unless the user has already changed it
	 */
	public void updateBidPrice(long minimumIncrement){
		// The argument is written as the whole bid amount, not added to anything; the field, the
		// confirm amount (currency, two spaces, number) and currentBid all take it, and nothing
		// changes once the user has edited the price.
		if(!userUpdatedThePrice){
	 		edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(minimumIncrement));
			edtBidAmount.setSelection(edtBidAmount.getText().length());
			confirmBidAmount.setText(currencyLocale+"  "+NumberFormat.getNumberInstance(Locale.US).format(minimumIncrement));
			currentBid = minimumIncrement;
		};
	}
	/**
	 * Set Bid Button Label and Case 
	 */
	public void updateBidButton(String label,boolean isRequired){
		
		// label is a phrase key, not display text; isRequired switches all-caps rendering.
		bidNowBtn.setText(phrases.getPhrase(label));
		bidNowBtn.setAllCaps(isRequired);
	}
	
	public void resetBidButtonText(){
		
		if(isBidNow){
			bidNowBtn.setText(phrases.getPhrase("btnBidAgain").toUpperCase());
		}else{
			bidNowBtn.setText(phrases.getPhrase("btnbidnow_caps"));
		}
	}
	String registerationLink;
	boolean isRegisterRequirments;
	/**
	 * Read by the bid now handler: when the flag is true and the node is surplus, property or
	 * cars, bid now opens registerationLink in DocumentViewActivity instead of bidding.
	 */
	public void setRegisterRequirments(boolean isRegisterRequirments,String registerationLink){
		this.isRegisterRequirments=isRegisterRequirments;
		this.registerationLink=registerationLink;
	}
	/**
	 * Order: auction terms, the terms-checkbox label per auctionType, currency, the focus handler,
	 * then either the bidding setup (auctionInfo has bids) or the venue/date/map setup (no bids).
	 */
	private void initialise(){
		
		
		
		// Shows the terms row only when auctionTerms holds terms; otherwise the row is left as the
		// layout defines it.
		handleAuctionTermsIfNeeded(auctionTerms);
		
		// Types 4, 9/6 and 5 each get their own checkbox phrase; any other type also gets the
		// enquiry button and shows venue name and date.
		if(auctionType == 4) {
			termsChkBox.setText(phrases.getPhrase("lblvehiclecondition"));
		}else if(auctionType == 9 || auctionType == 6) {
			termsChkBox.setText(phrases.getPhrase("lblpropertycondition"));
		}else if(auctionType ==5) {
			termsChkBox.setText(phrases.getPhrase("lblIagreetothetermsandconditions"));
		}else{
			
			reqDetailBtn.setText(phrases.getPhrase("btnRequestDetails"));
			
			reqDetailBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any exception from building or showing the dialog is printed and ignored, so
					// the tap just does nothing.
					try {
						EnquiryDialog dialog = new EnquiryDialog();
						// Request code 789 routes the dialog's result to the given fragment.
						dialog.setTargetFragment(fragment, 789);
						dialog.show(fragmentManager, "SEND_ENQUIRY");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			//auctionType !=9 || auctionType !=6 means other than property
			 if(auctionInfo.getBids() ==null ){
				// The displayed child of vf is searched on its own, apart from the activity-wide
				// lookups in the constructor, so the auction, calendar, location and map labels
				// inside it get the same phrases.
				ViewFlipper vf = this.vf;
				TextView auctionTxt = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.auctionTxt);
				auctionTxt.setText(phrases.getPhrase("lblAuction")+" : ");
				
				TextView addCalendarTxt = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.addCalendarTxt);
				addCalendarTxt.setText("("+phrases.getPhrase("btnAddtocalendar")+")");
				
				TextView locationTxt = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.locationTxt);
				locationTxt.setText(phrases.getPhrase("lblLocation")+" : ");
				
				viewMap = phrases.getPhrase("lblViewonmap");
				SpannableString content = new SpannableString(viewMap);
	            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
				
	            TextView viewMapTxt = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.viewMapTxt);
	            viewMapTxt.setText(content);
	        
				
			}
			  termsChkBox.setText(phrases.getPhrase("lblIagreetothetermsandconditions"));
					locationNameTxt.setVisibility(View.VISIBLE);
					auctionDateValue.setVisibility(View.VISIBLE);
		}
		// Language 0 selects the English currency; any other value selects the Arabic one.
		if(Consts.CURRENTLANGUAGE == 0){
			currencyLocale = auctionInfo.getCurrencyEn();
			amtLocale.setText(currencyLocale);
		
		}else{
			currencyLocale =auctionInfo.getCurrencyAr();
			amtLocale.setText(currencyLocale);
	
		}
		
		
		// Gaining focus clears the field, locks +/- and marks the price as user-edited; losing
		// focus only unlocks +/-, with rounding left to onKey and onImeBack.
		edtBidAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				   if(hasFocus) {
					   edtBidAmount.setText("");
					   btnMinus.setEnabled(false);
					   btnPlus.setEnabled(false);
					   userUpdatedThePrice = true;
					   Log.d("Bid + - Disabled", "In onFocus Bid + - disabled");   
				   }else{
					   btnMinus.setEnabled(true);
					   btnPlus.setEnabled(true);
					   Log.d("Bid + - Disabled", "No Focus Bid + - disabled");
				   }
			}
		});
		
		  // Bidding setup; everything down to the else needs getBids() to be non-null.
		  if(auctionInfo.getBids() !=null) {
			  
			    edtBidAmount.addTextChangedListener(new TextWatcher() {
			            @Override
			            public void onTextChanged(CharSequence s, int start, int before, int count) {
			            	   
			            	   
			               
			            }
			 
			            public void afterTextChanged(Editable s) {
			                 
			            }
			 
			            @Override
			            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			 
			            }
			        });
			    
			    // Rounds down onto the grid current price + k·increment, with a floor of one step.
			    // Example: price 1,000, step 100, typed 1,250 gives 1250 - (250 % 100) = 1,200;
			    // typed 1,050 is below 1,100 and becomes 1,100.
			    edtBidAmount.setOnKeyListener(new View.OnKeyListener() {
			        @Override
			        public boolean onKey(View v, int keyCode, KeyEvent event) 
			            {
			             // Round the typed amount to a valid bid when the enter key is used
			             if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)	&& edtBidAmount.getText().toString().length()>0) {
			             
			            	 // Text other than digits and commas makes parseLong throw here.
			            	 long value = Long.parseLong(edtBidAmount.getText().toString().replace(",", ""));
			            	 btnMinus.setEnabled(true);
							 btnPlus.setEnabled(true);
			            	 if(value >= (currentValue + minIcrementvalue)){
			        			   roundedOffValue = (value - ((value - currentValue)%minIcrementvalue));
			        		   } else{
			        		   	   roundedOffValue = (currentValue + minIcrementvalue); // long value
			        		   }
							 Log.d("Bid + - Enabled", "onKey roundedOffValue"+roundedOffValue);
							 
			        		 edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(roundedOffValue));
			        		 userUpdatedThePrice = true;
			        		 edtBidAmount.setSelection(edtBidAmount.getText().length());
					 		 
					 		 // Writes the rounded amount into the confirm panel without a currency
					 		 // prefix, unlike updateBidPrice.
					 		 TextView confirmBidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
					 		 confirmBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(roundedOffValue));
					 		 Log.i("VAT","VAT-1-1");
								   }
			             
			             
							// Returning false lets the field go on with its normal Enter handling.
							return false;
			        }
			    
			    });
			    	String minimumIncrementTxt = phrases.getPhrase("lblMinimumIncrement")+" : ";
			    
			  // Any exception in this setup is printed and skipped, leaving the amount fields and
			  // values as they were before.
			  try {  
				  
				  
				  // English puts label, currency, amount; Arabic puts label, amount, currency,
				  // matching reading order.
				  if(Consts.CURRENTLANGUAGE == 0){
						minIncrementTxt.setText(minimumIncrementTxt+""+currencyLocale+" "+NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getMinIncrement()));
					}else{
						minIncrementTxt.setText(minimumIncrementTxt+" "+NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getMinIncrement())+" "+currencyLocale);
					}
				  
				  
				  minIcrementvalue = auctionInfo.getMinIncrement();
				  currentValue = auctionInfo.getCurrentPrice();
				  // Opening bid is one step above the current price; for price 5,000 and step 500
				  // the field shows "5,500", which also becomes initialCurrentBid.
				  currentBid = currentValue + minIcrementvalue;
				
				  edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
				  initialCurrentBid = currentBid;
				  edtBidAmount.setSelection(edtBidAmount.getText().length());
		 		  TextView confirmBidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
		 		  confirmBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
		 		  Log.i("VAT","VAT-1-3");
				  setVatInfo(currentBid);
	
			  } catch(Exception e) {
				e.printStackTrace();
			}
			  
			  
			 
					
					// Steps down only while the field is strictly above current price + increment,
					// so it never goes below the minimum: with minimum 1,100, 1,200 becomes 1,100
					// and 1,100 stays.
					btnMinus.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
						      if(edtBidAmount.getText() !=null && edtBidAmount.getText().toString().length() > 0){
						    	  long value = Long.parseLong(edtBidAmount.getText().toString().replace(",", ""));
								  //Only decrease while the result stays at or above the minimum allowed bid
								   if(value > (currentValue + minIcrementvalue)){
									    userUpdatedThePrice = true;
										currentBid = value - minIcrementvalue;
										edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
										edtBidAmount.setSelection(edtBidAmount.getText().length());
									      TextView confirmBidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
									      confirmBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
										  Log.i("VAT","VAT-1-4");
									   }
							  }
						}
					});
					// Adds one increment to whatever the field shows with no upper limit, even an
					// unrounded amount: 1,250 with step 100 gives 1,350. Then it refreshes the VAT
					// line.
					btnPlus.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
						      if(edtBidAmount.getText() !=null && edtBidAmount.getText().toString().length() > 0) {
						    	  userUpdatedThePrice = true;
						    	  long value = Long.parseLong(edtBidAmount.getText().toString().replace(",", ""));
							      currentBid = value + minIcrementvalue;
							      edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
							      edtBidAmount.setSelection(edtBidAmount.getText().length());
							      TextView confirmBidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
							     
							      confirmBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
							      setVatInfo(currentBid);
								  Log.i("VAT","VAT-1-5");
						      }
					    	} 
					});
					
					 
				// Checks in this order: session, registration redirect, terms ticked, account
				// activated, then the amount: empty, below initialCurrentBid, off the grid, or at
				// least five steps above the current price. The confirm panel opens only when all
				// of these pass.
				bidNowBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A user without a valid session gets the login view from the hosting
						// activity and nothing else happens.
						if(!SessionManager.isUserSessionValid(context)) {
							((TabletDetailsView)context).showLoginView();
						} else {
							
							
							if((auctionNode.isSurplus() ||auctionNode.isProperty() ||  auctionNode.isCars()) && isRegisterRequirments){
								Intent intent = new Intent(context, DocumentViewActivity.class);
								intent.putExtra("title", bidNowBtn.getText());
								intent.putExtra("IS_DOCS_LIST", false);
					            intent.putExtra("data", registerationLink);
					            context.startActivity(intent);
								return;
							}
							if(termsChkBox.isChecked()) {
				    			if(SessionManager.isUserActivated(context)) {
			    					if(edtBidAmount.getText().toString().length() == 0) {
										Toast.makeText(context,phrases.getPhrase("msgEnterAmount"),Toast.LENGTH_SHORT).show();
									}else if(Long.parseLong(edtBidAmount.getText().toString().replace(",", "")) < (initialCurrentBid)){
										// Puts the raw minimum, without grouping commas, in place
										// of the "{0}" token of the error phrase.
										String message = phrases.getPhrase("errorMin").replaceAll("\\{0\\}", ""+(initialCurrentBid));
										Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
										edtBidAmount.setText("");
									}else if(( Long.parseLong(edtBidAmount.getText().toString().replace(",", "")) - (currentValue) ) % (minIcrementvalue) != 0){
										Toast.makeText(context,phrases.getPhrase("lblinValidBid"),Toast.LENGTH_SHORT).show();
										edtBidAmount.setText("");
									}else  if((Long.parseLong(edtBidAmount.getText().toString().replace(",","")) >= (currentValue + (minIcrementvalue*5)))){
										IQTextMessageDialog dialog = new IQTextMessageDialog();
										dialog.init(107, phrases.getPhrase("lblHighBidAmount"), false, "", true, "");
										dialog.setiQDialogListener(dialogListener);
										dialog.show(context.getSupportFragmentManager(), "");
									}else {
										
										// Swaps the tabs and flipper for the confirm panel; the
										// edit button reverses this.
										tabLayout.setVisibility(View.GONE);
										vf.setVisibility(View.GONE);
										bidnowLayout.setVisibility(View.VISIBLE);
										
										// Hides every plate, mobile and others variant first, so
										// only the variant chosen below is visible.
										bidnowLayout.findViewById(R.id.confirmbid_ajmplates_layout).setVisibility(View.GONE);
										bidnowLayout.findViewById(R.id.confirmbid_mobileno_layout).setVisibility(View.GONE);
										bidnowLayout.findViewById(R.id.confirmbid_adplates_layout).setVisibility(View.GONE);
										bidnowLayout.findViewById(R.id.confirmbid_uaqplates_layout).setVisibility(View.GONE);
										bidnowLayout.findViewById(R.id.confirmbid_fujplates_layout).setVisibility(View.GONE);
										bidnowLayout.findViewById(R.id.confirmbid_rakplates_layout).setVisibility(View.GONE);
										bidnowLayout.findViewById(R.id.confirmbid_shjplates_layout).setVisibility(View.GONE);
										bidnowLayout.findViewById(R.id.confirmbid_others_layout).setVisibility(View.GONE);
										// Mobile nodes show the mobile-number block and plate
										// nodes show none here; every other node shows the generic
										// block.
										if(auctionNode.isPlate() || auctionNode.isMobile()) {
												if(auctionNode.isMobile()) {
													bidnowLayout.findViewById(R.id.confirmbid_mobileno_layout).setVisibility(View.VISIBLE);
												}
										} else {
											bidnowLayout.findViewById(R.id.confirmbid_others_layout).setVisibility(View.VISIBLE);
										}
										
										if(auctionNode.isPlate() && plate.isCdnPlate()) {
											setCdnPlateView();
										}
										
										
										
										// A non-CDN plate gets the all-plates block and its image
										// through Util.loadPlateImage; CDN plates and non-plate
										// nodes hide plateCdnLyt.
										if(auctionNode.isPlate()) {
											if(!plate.isCdnPlate()) {
												bidnowLayout.findViewById(R.id.confirmbid_others_layout).setVisibility(View.GONE);
												bidnowLayout.findViewById(R.id.confirmbid_mobileno_layout).setVisibility(View.GONE);
												
												bidnowLayout.findViewById(R.id.confirmbid_adplates_layout).setVisibility(View.GONE);
												bidnowLayout.findViewById(R.id.confirmbid_uaqplates_layout).setVisibility(View.GONE);
												bidnowLayout.findViewById(R.id.confirmbid_fujplates_layout).setVisibility(View.GONE);
												bidnowLayout.findViewById(R.id.confirmbid_rakplates_layout).setVisibility(View.GONE);
												bidnowLayout.findViewById(R.id.confirmbid_shjplates_layout).setVisibility(View.GONE);
												bidnowLayout.findViewById(R.id.confirmbid_allplates_layout).setVisibility(View.VISIBLE);
												Util.loadPlateImage(context, Util.getPlateCdnSuffix(plate, auctionType, false), plate.getPlateCode(), ""+plate.getPlateNumber(), 
														(ImageView)bidnowLayout.findViewById(R.id.plateCdnImageView), 
														(ImageView)bidnowLayout.findViewById(R.id.plateCdnImageViewProgressAnimation));
												
												bidnowLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
											} else {
												bidnowLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.GONE);
											}
										} else {
											bidnowLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.GONE);
										}
									 	try {
									 		// Click handlers already run on the UI thread, so
									 		// Activity.runOnUiThread runs this at once; currentBid
									 		// is re-read from the checked field text so the
									 		// confirm amount and VAT match it.
									 		context.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													currentBid = 	Integer.parseInt(edtBidAmount.getText().toString().replace(",", ""));
													TextView confirmBidAmount = (TextView) bidnowLayout.findViewById(R.id.confirmBidAmount);
													confirmBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
													 
													setVatInfo(currentBid);
													Log.i("VAT","VAT-1-6");
												}
											});
									 		
					            		
										} catch (Exception e) {
											e.printStackTrace();
										}
										 
									}
							    } else {
							    	((TabletDetailsView)context).promptUserActivationDialog();
							    }
							} else {
								Toast.makeText(context,phrases.getPhrase("msgAgreeTnC"),Toast.LENGTH_SHORT).show();
							}
				        }
					}
				});
			 	
				// Goes back to editing with the typed amount and currentBid kept as they are.
				bidnowLayout.findViewById(R.id.editBtn).setOnClickListener(new View.OnClickListener() {
						 
						@Override
						public void onClick(View v) {
							tabLayout.setVisibility(View.VISIBLE);
							vf.setVisibility(View.VISIBLE);
							bidnowLayout.setVisibility(View.GONE);
						 
						}
				});
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Shows the first child of the flipper.
						vf.setDisplayedChild(0);
					}
				});
				 
				bidnowLayout.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Proxy flag sent as 1 when the proxy box is ticked, otherwise 0, along
						// with currentBid as last set by bid now.
						int isProxyBid = 0;
						
						
							if(proxyCheckBox.isChecked()){
								isProxyBid=1;
							}
						 
							((TabletDetailsView)context).placeBidRequest(currentBid,isProxyBid);
							 
						 
						
					}
				});
				 
			 
		   
		   
		  } else{
			  // Info-only setup: venue name in the current language, or empty text when there is
			  // no venue.
			  String venueName;
			  if(this.auctionVenue !=null){
					if(Consts.CURRENTLANGUAGE == 0){
						venueName = auctionVenue.getEn();
					}else{
						venueName = auctionVenue.getAr();
					}
				}else{
					venueName = "";
				}
				locationNameTxt.setText(venueName);
					 
					// auctionDate is read here without a null check, so it must be set whenever
					// there are no bids.
					auctionDateValue.setText(Consts.CURRENTLANGUAGE == 0 ? auctionDate.getEn():auctionDate.getAr());
				 
				  // For these types the displayed child of vf gets its own copies of the date,
				  // calendar, location and map views with their own listeners.
				  if(auctionType ==1 || auctionType ==25 || auctionType ==21 || auctionType ==15){
							
					  	ViewFlipper vf = this.vf;
						TextView auctionTxt = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.auctionTxt);
						auctionTxt.setText(phrases.getPhrase("lblAuction")+" : ");
						TextView auctionDateV = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.auctionDate);
						auctionDateV .setText(Consts.CURRENTLANGUAGE == 0 ? auctionDate.getEn():auctionDate.getAr());
						
						
						
						
						  TextView addCalendarTxt = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.addCalendarTxt);
						  addCalendarTxt.setText(addCalendarText);
						  addCalendarTxt.setOnClickListener(new View.OnClickListener() {
		    			 
		                   
							private String dateStr;

							@Override
							public void onClick(View arg0) {
								// In this block auctionType is 1, 25, 21 or 15, so of this list
								// only 1 reaches the calendar intent.
								if(auctionType ==9 || auctionType == 6 || auctionType == 1 || auctionType == 11){
									try { 
										// ACTION_EDIT with the calendar event MIME type asks a
										// calendar app to open a new event prefilled from the
										// title, location and beginTime extras.
										Intent intent = new Intent(Intent.ACTION_EDIT);
										intent.setType("vnd.android.cursor.item/event");
										
										intent.putExtra("title", "EMIRATES AUCTION");
							            
							            // When venue or date is missing, dateStr stays null, the
							            // parse below throws, the catch prints it, and no calendar
							            // screen opens.
							            if(auctionVenue !=null && auctionDate !=null){
							            	intent.putExtra("eventLocation", Consts.CURRENTLANGUAGE == 0? auctionVenue.getEn():auctionVenue.getAr());
							             	dateStr = auctionDate.getDate();
							            	
							            }
										 
										
							            // HH is the 0–23 hour field and z reads the zone written
							            // in the string. GMT is used only when the string carries
							            // no zone.
							            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH);
							            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
							   
							            // The ParsePosition overload returns null rather than
							            // throwing when the text has no trailing zone, which
							            // triggers the zone-less retry below.
							            Date date= sdf.parse(dateStr, new ParsePosition(0));
							            if (date == null) {
							            	sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
							            	// This overload throws ParseException when the text
							            	// still does not match; the catch below prints it.
							            	date = sdf.parse(dateStr);
							            }
							   
							            GregorianCalendar calendarDate = new GregorianCalendar();
							            calendarDate.setTime(date);
	
							            intent.putExtra("allDay", false);
							            intent.putExtra("beginTime", calendarDate.getTimeInMillis());
							            context.startActivity(intent);
							        } catch(Exception e) {
							            e.printStackTrace();
							           
							        	 
									}
								}
							}
						});
					 
						TextView locationTxt = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.locationTxt);
						locationTxt.setText(phrases.getPhrase("lblLocation")+" : ");
						
						TextView locationName = (TextView) vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.locationNameTxt);
						locationName.setText(venueName);
						
						viewMap = phrases.getPhrase("lblViewonmap");
						SpannableString content = new SpannableString(viewMap);
			            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
						
			            TextView viewMapTxt = (TextView) this.vf.getChildAt(vf.getDisplayedChild()).findViewById(R.id.viewMapTxt);
			            viewMapTxt.setText(content);
			            
			            
			            // Builds a one-entry PropertyListingVO that carries the venue and its
			            // lat/long, and stores its JSON in the static
			            // PropertyMapActivity.AUCTION_DATA before starting the map screen; nothing
			            // happens when there is no venue.
			            viewMapTxt.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if(auctionVenue!=null){
								Intent intent = new Intent(context, PropertyMapActivity.class);
								 
								PropertyListingVO property = new PropertyListingVO();
								property.setAuctionVenue(auctionVenue);
								Info propertyInfo = new Info();
								propertyInfo.setLatitude(auctionVenue.getLat());
								propertyInfo.setLongitude(auctionVenue.getLong());
								Property venueProperty = new Property();
								venueProperty.setInfo(propertyInfo);
								ArrayList<Property> properties =new ArrayList<Property>(); 
								properties.add(venueProperty);
								property.setProperties(properties);
								PropertyMapActivity.AUCTION_DATA = new Gson().toJson(property);
							  
							    intent.putExtra("AUCTION_NODE", new AuctionNode(auctionType));
								context.startActivity(intent);
								}
							}
							
						}); 
				}
				
				
				
			   // Same map hand-off for the activity-level link, set for every no-bids type.
			   viewMapTxt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(auctionVenue!=null){
						Intent intent = new Intent(context,PropertyMapActivity.class);
						intent.putExtra("AUCTION_NODE", new AuctionNode(auctionType));
						PropertyListingVO property = new PropertyListingVO();
						property.setAuctionVenue(auctionVenue);
						Info propertyInfo = new Info();
						propertyInfo.setLatitude(auctionVenue.getLat());
						propertyInfo.setLongitude(auctionVenue.getLong());
						Property venueProperty = new Property();
						venueProperty.setInfo(propertyInfo);
						ArrayList<Property> properties =new ArrayList<Property>(); 
						properties.add(venueProperty);
						property.setProperties(properties);
						PropertyMapActivity.AUCTION_DATA = new Gson().toJson(property);
						context.startActivity(intent);
						}
					}
				});
				 
				 
				
				// Acts only for types 9 and 6 and takes the venue and date from the data
				// AuctionsManager holds for this auctionType, not from the auctionVenue and
				// auctionDate fields.
				addCalendarTxt.setOnClickListener(new View.OnClickListener() {
    			 
                   
					private String dateStr;

					@Override
					public void onClick(View arg0) {
						if(auctionType ==9 || auctionType == 6){
							try { 
									PropertyListingVO propertyData = (PropertyListingVO)AuctionsManager.getInstance().getAuctionData(auctionType);
									Intent intent = new Intent(Intent.ACTION_EDIT);
									intent.setType("vnd.android.cursor.item/event");
									
									intent.putExtra("title", "EMIRATES AUCTION");
						            
						            if(propertyData.getAuctionVenue() !=null){
						            	intent.putExtra("eventLocation", Consts.CURRENTLANGUAGE == 0? propertyData.getAuctionVenue().getEn():propertyData.getAuctionVenue().getAr());
						             	dateStr = propertyData.getAuctionDate().getDate();
						            	
						            }else{
										// Without a property venue, the same manager entry is read
										// as PlatesListingVO; any failure is printed and dateStr
										// may stay unset, leaving the outer catch to stop the
										// intent.
										PlatesListingVO plateTemp = (PlatesListingVO)AuctionsManager.getInstance().getAuctionData(auctionType);
										try{
											intent.putExtra("eventLocation", Consts.CURRENTLANGUAGE == 0? plateTemp.getAuctionVenue().getEn():plateTemp.getAuctionVenue().getAr());
											dateStr = plateTemp.getAuctionDate().getDate();
										}catch(Exception e){
											e.printStackTrace(); 
										}
										 
									}
									 
									 
									
						            // As above: a date without a zone is read in GMT.
						            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH);
						            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						   
						            Date date= sdf.parse(dateStr, new ParsePosition(0));
						            if (date == null) {
						            	sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
						            	date = sdf.parse(dateStr);
						            }
						   
						            GregorianCalendar calendarDate = new GregorianCalendar();
						            calendarDate.setTime(date);
						            intent.putExtra("allDay", false);
						            intent.putExtra("beginTime", calendarDate.getTimeInMillis());
						            context.startActivity(intent);
						        } catch(Exception e) {
						            e.printStackTrace();
						           
						        	 
								}
						}
					}
				});
				
				// Opens the requirements screen with the endpoint and the whole auction node.
				viewReqTxt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent reqDetailIntent = new Intent(context, RequirementsActivity.class);
						reqDetailIntent.putExtra("apimethod", auctionAPIMethod);
						// RequirementsFragment asks the requirements of this node
						reqDetailIntent.putExtra("AUCTION_NODE", auctionNode);
						context.startActivity(reqDetailIntent);
						
					}
				});
		  	
		  }
		
	}
  
	/**
	 * IME back on the bid field: enables + and - and rounds the entered value to a valid bid
	 */
	@Override
	public void onImeBack(EditTextBackEvent ctrl, String text) {
	 
		 // Unlocks +/- and applies the same grid rounding as the Enter key: price 1,000, step 100,
		 // typed 1,280 becomes 1,200. Unlike onKey, it does not update the confirm amount.
		 btnMinus.setEnabled(true);
		 btnPlus.setEnabled(true);
    	 if(edtBidAmount.getText().toString().length() >0){
    		
    		 long value = Long.parseLong(edtBidAmount.getText().toString().replace(",", ""));
		   
    		   if(value >= (currentValue + minIcrementvalue)){
    			   roundedOffValue =value - (((value - currentValue))%minIcrementvalue);
    		   } else{
    		   	   roundedOffValue = (currentValue + minIcrementvalue); // long value
    		   }
			   Log.d("Bid + - Enabled", "onKey roundedOffValue"+roundedOffValue);
				
    		   edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(roundedOffValue));
    		   userUpdatedThePrice = true;
	   }
    	  
    	  // Makes the bid button able to take focus.
    	  bidNowBtn.setFocusable(true);
	 	  bidNowBtn.setFocusableInTouchMode(true);
		  Log.d("Bid + - Enabled", "Bid + - enabled"); 
		 
	}

	/**
	 * "EN/" for language 0, otherwise "AR/".
	 */
	private String getLocale(){
		return (Consts.CURRENTLANGUAGE == 0 ? "EN/" : "AR/");
	}

	/**
	 * Hides the mobile, others and five per-emirate plate blocks; the all-plates block and
	 * plateCdnLyt keep their visibility.
	 */
	private void setCdnPlateView() {
		bidnowLayout.findViewById(R.id.confirmbid_others_layout).setVisibility(View.GONE);
		bidnowLayout.findViewById(R.id.confirmbid_mobileno_layout).setVisibility(View.GONE);
		
		bidnowLayout.findViewById(R.id.confirmbid_adplates_layout).setVisibility(View.GONE);
		bidnowLayout.findViewById(R.id.confirmbid_uaqplates_layout).setVisibility(View.GONE);
		bidnowLayout.findViewById(R.id.confirmbid_fujplates_layout).setVisibility(View.GONE);
		bidnowLayout.findViewById(R.id.confirmbid_rakplates_layout).setVisibility(View.GONE);
		bidnowLayout.findViewById(R.id.confirmbid_shjplates_layout).setVisibility(View.GONE);

		
	}

	/**
	 * Hides the VAT row with INVISIBLE, which keeps its space, when the rate is null, zero or
	 * negative or the amount is not positive. Otherwise it shows the total from
	 * Util.getPriceWithVAT.
	 */
	private void setVatInfo(long amount) {
		
		Float vatRate=auctionInfo.getVATPercent();
		if(vatRate==null || vatRate<=0 || amount<=0 ){
			bidnowLayout.findViewById(R.id.vat_layout).setVisibility(View.INVISIBLE);
			return;
		}
		  
		// The amount passes to Float through its decimal string; float holds whole numbers exactly
		// only up to 16,777,216, so larger bids may be rounded.
		Float amount_F_=(Float)Float.parseFloat(amount+"");  
		Float vatAmount=Util.getPriceWithVAT(amount_F_,vatRate);
		
		bidnowLayout.findViewById(R.id.vat_layout).setVisibility(View.VISIBLE);
		((TextView ) bidnowLayout.findViewById(R.id.vatInclusiveTextView)).setText(phrases.getPhrase("lblVatInclusive")+" : ");
		((TextView ) bidnowLayout.findViewById(R.id.vatAedTxt)).setText(phrases.getPhrase("lblAEDNewSymbol"));
		((TextView ) bidnowLayout.findViewById(R.id.vatAmount)).setText(NumberFormat.getNumberInstance(Locale.US).format(vatAmount));
		
		// In Arabic the row is laid out right to left while the price part stays left to right, so
		// the symbol and digits keep their order.
		if(Consts.CURRENTLANGUAGE==1){
			bidnowLayout.findViewById(R.id.vat_layout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			bidnowLayout.findViewById(R.id.vat_price_layout).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
		bidnowLayout.findViewById(R.id.vat_layout).invalidate();
		bidnowLayout.findViewById(R.id.vat_price_layout).invalidate();
		
		
	}
	
	/**
	 * Shows the terms row only when terms exist and sets its text. With a link, the underlined
	 * text opens the document viewer; without one, tapping the text toggles the confirm checkbox.
	 */
	private void handleAuctionTermsIfNeeded(AuctionTerms auctionTerms) {
		if(auctionTerms == null || !auctionTerms.containsAuctionTerms()) {
			return;
		} else {
			auctionTermsLLyt.setVisibility(View.VISIBLE);
		}
		auctionLinkTextView.setText(auctionTerms.getAuctionTermsText());
		if(auctionTerms.containsAuctionLink()) {
			auctionLinkTextView.setPaintFlags(auctionLinkTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			auctionLinkTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DocumentViewActivity.class);
					intent.putExtra("title", PhrasesManager.getInstance().getPhrase("lblEtisalatTermsAuction"));
		            intent.putExtra("data", auctionTerms.getAuctionTermsLink());
		            context.startActivity(intent);
				}
			});
		} else {
			auctionLinkTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmAuctionCheckBox.setChecked(!confirmAuctionCheckBox.isChecked());
				}
			});
		}
	}

	public void sendGAEvent(String action, String label) {
	}
	
	 

}
