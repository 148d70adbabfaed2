/*
 * Builds the contact screen's branch list. Each group header shows a branch title, its open or
 * closed status and an expand arrow. Its single child row shows the address, working hours, call,
 * email and direction actions, and a small static map. Headers come from a list indexed by group,
 * and rows come from a map keyed by group index; the setters only swap these references.
 * getChildView binds text and click handlers through setOtherDetails, then records the group in
 * setUpMapIfNeeded. startMap draws the map at once when the row's map has already loaded;
 * otherwise onMapReady draws it once the async map is ready.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Branch;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Expandable list of branches where every group has exactly one child row. That row shows address,
 * hours, call/email/directions actions and a map. Each row's map callback hands its map to the
 * adapter's onMapReady for that row.
 */
public class ContactUsExpandableListAdapter extends BaseExpandableListAdapter implements OnMapReadyCallback {

    private Context _context;
    private List<Branch> _listDataHeader; // header titles
    /**
     * Keyed by group index, not by any branch id. getChild, setOtherDetails and onMapReady all
     * look rows up by group position, so each key must match the header list's index.
     */
    private HashMap<Integer, Branch> _listDataChild;
    private PhrasesManager phrases;
    /**
     * Group index and holder of the most recent child bind. onMapReady reads both; a row's map
     * callback points them at its own row before calling it.
     */
    int gid;
    ViewHolder currentHolder;

    /**
     * childFragmentManager hosts one SupportMapFragment per inflated row and is kept in
     * supportFragM for getChildView.
     */
    public ContactUsExpandableListAdapter(Context context, List<Branch> listDataHeader,
                                          HashMap<Integer, Branch> listDataChild,FragmentManager childFragmentManager) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listDataChild;
        this.phrases = PhrasesManager.getInstance();
        supportFragM = childFragmentManager;
    }

    public void setListDataHeader(List<Branch> listDataHeader){
        this._listDataHeader = listDataHeader;
    }

    public void setListDataChild(HashMap<Integer, Branch> listDataChild){
        this._listDataChild = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // childPosition is ignored because every group has one child, so the branch for group 2 is
        // _listDataChild.get(2).
        return this._listDataChild.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is built only when there is no recycled view. The labels, the map fragment and its
        // callback are set up once here and reused for whatever group the row shows later.
        if(convertView == null){
            holder = new ViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_contactus_details_row,null);
            holder.lblCallTextView = (TextView)convertView.findViewById(R.id.lblCallTextView);
            holder.lblEmailTextView = (TextView)convertView.findViewById(R.id.lblEmailTextView);
            holder.lblDirectionTextView = (TextView)convertView.findViewById(R.id.lblDirectionTextView);
            holder.callLLyt = (LinearLayout)convertView.findViewById(R.id.callLLyt);
            holder.emailLLyt = (LinearLayout)convertView.findViewById(R.id.emailLLyt);
            holder.directionLLyt = (LinearLayout)convertView.findViewById(R.id.directionLLyt);

            holder.lblCallTextView.setText(phrases.getPhrase("lblCall"));
            holder.lblEmailTextView.setText(phrases.getPhrase("lblEmail"));
            holder.lblDirectionTextView.setText(phrases.getPhrase("btnDirection"));

            holder.addressTextView = (TextView) convertView.findViewById(R.id.addressTextView);
            holder.streetAddressTextView = (TextView) convertView.findViewById(R.id.streetAddressTextView);
            holder.addressTextView.setText(phrases.getPhrase("lblAddress"));

            //timings
            holder.timing = (TextView) convertView.findViewById(R.id.contactus_timing);
            holder.timingTxt = (TextView)convertView.findViewById(R.id.contactus_timing_txt);
            Util.setBold(holder.timingTxt);
            holder.timingTxt.setText(phrases.getPhrase("lblworkinghours")+":");
            holder.mMapFragment = new SupportMapFragment();
            // Each inflated row puts its own map fragment into R.id.mapFLyt through the child
            // fragment manager.
            supportFragM.beginTransaction().replace(R.id.mapFLyt, holder.mMapFragment).commit();
            holder.mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Reads holder.groupPosition when the map becomes ready, so a recycled row
                    // draws the branch it currently shows rather than the one it was first built
                    // for.
                    currentHolder = holder;
                    gid = holder.groupPosition;
                    ContactUsExpandableListAdapter.this.onMapReady(googleMap);
                }
            });
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The group position is passed as the key into _listDataChild.
        setOtherDetails(groupPosition, holder);

        // Must run before the startMap check below, which reads gid.
        setUpMapIfNeeded(groupPosition,holder);

        // Only a row whose map has already loaded is redrawn here; a new row gets its marker later
        // through the map callback. latitude was filled by setOtherDetails just above.
        if(holder.mMap != null && holder.latitude != null){
            startMap(holder,_listDataChild.get(gid));
        }

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
            return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Branch contactVo = (Branch) getGroup(groupPosition);
        String headerTitle = contactVo.getTitle();
        if(convertView == null){
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.contactus_group_item,null);
        }

        // Language value 1 lays the header out right to left.
        if(Consts.CURRENTLANGUAGE == 1){
            convertView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        LinearLayout needsTxtLLyt = (LinearLayout)convertView.findViewById(R.id.groupItemLLyt);
        // Expanded and collapsed headers get different rounded backgrounds, chosen on every bind
        // so a recycled view matches its current state.
        int resource = isExpanded?R.drawable.rounded_white_bg_more_radius_above:R.drawable.rounded_white_bg_more_radius;
        needsTxtLLyt.setBackgroundResource(resource);

        TextView officeOpenTineTextView = (TextView)convertView.findViewById(R.id.faqOfficeOpenTextView);
        // Status text and colour follow Branch.isBranchOpen on each bind.
        if(contactVo.isBranchOpen()){
            officeOpenTineTextView.setText(phrases.getPhrase("lblOpen"));
            officeOpenTineTextView.setTextColor(Color.parseColor("#4f9f52"));
        }else{
            officeOpenTineTextView.setText(phrases.getPhrase("lblClosed"));
            officeOpenTineTextView.setTextColor(Color.parseColor("#e61a05"));
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.faq_group_txt);
        lblListHeader.setText(headerTitle);

        ImageView indicator = (ImageView) convertView.findViewById(R.id.faq_group_indicator);
        if(!isExpanded){
            indicator.setImageResource(R.drawable.expand_arrow_down);
        }else{
            indicator.setImageResource(R.drawable.expand_arrow_up);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they don't identify a branch once the lists are replaced.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called with the group index despite the parameter name. Each click listener is replaced on
     * every bind and captures this call's branch or holder, so a recycled row acts on its new
     * branch.
     */
    private void setOtherDetails(final int childPosition, final ViewHolder holder){
        final Branch contactVo = this._listDataChild.get(childPosition);

        holder.streetAddressTextView.setText(contactVo.getAddress());

        // The call action is hidden when the branch has no telephone list or an empty one; only
        // the first number is ever dialled.
        if (contactVo.getTelephone()!= null&&contactVo.getTelephone().size()>0) {
            holder.callLLyt.setVisibility(View.VISIBLE);
            holder.firstTel=contactVo.getTelephone().get(0);
            holder.callLLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // ACTION_DIAL opens the dialer with the number filled in without placing
                        // the call; a failure such as having no dialer app is only logged.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + holder.firstTel));
                        _context.startActivity(intent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }else{
            holder.callLLyt.setVisibility(View.GONE);
        }

        holder.emailLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               try{
                   // Offers a chooser of mail apps with the branch email as recipient; any failure
                   // is caught and printed.
                   Intent intent = new Intent(Intent.ACTION_SEND);
                   intent.setData(Uri.parse("mailto:" +contactVo.getEmail()));
                   intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactVo.getEmail()});
                   intent.setType("message/rfc822");
                   _context.startActivity(Intent.createChooser(intent, "Send Email"));
               }
               catch (Exception e){e.printStackTrace();}
            }
        });


        holder.directionLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale,
                // so latitude "25.2" and longitude "55.3" give daddr=25.200000,55.300000. A
                // coordinate that fails to parse, or a device without that Maps activity, ends in
                // the catch.
                String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", Double.parseDouble(contactVo.getLatitude()),Double.parseDouble(contactVo.getLongitude()));
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                _context.startActivity(intent);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // Stored so getChildView can tell that a branch has been bound before it redraws the map.
        holder.latitude = contactVo.getLatitude(); holder.longitude = contactVo.getLongitude();
        setWorkingHours(holder,contactVo);
    }

    public void setWorkingHours(ViewHolder holder, Branch contactVO){
        // Working hours come from Branch already formatted as text lines.
        holder.timing.setText(contactVO.getWorkingHoursTextLines());
    }

    private void setUpMapIfNeeded(int gid,ViewHolder holder) {
        // remembered for onMapReady, which draws the map of this group into this holder
        this.gid=gid;
        this.currentHolder = holder;
        // Kept on the holder so the row's map callback can restore gid for this row when its map
        // loads.
        holder.groupPosition = gid;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // currentHolder and gid are set to the requesting row by that row's map callback.
        currentHolder.mMap = googleMap;
        // Zoom controls and all gestures are turned off, so the map is a fixed picture inside the
        // scrolling list.
        currentHolder.mMap.getUiSettings().setZoomControlsEnabled(false);
        currentHolder.mMap.getUiSettings().setAllGesturesEnabled(false);
        Branch contactVo = _listDataChild.get(gid);
        if (currentHolder.mMap != null) {
            startMap(currentHolder, contactVo);
        }
    }

    protected void startMap(ViewHolder holder, Branch contactVo) {
        try{
            // The marker image is scaled to 32 by 36 dp, converted to pixels for this screen.
            int widthInPixels = Util.dipToPixels(_context,32);
            int heightInPixels = Util.dipToPixels(_context,36);
            Bitmap b=BitmapFactory.decodeResource(_context.getResources(), R.drawable.ea_marker);
            Bitmap smallMarker = Bitmap.createScaledBitmap(b, widthInPixels, heightInPixels, false);
            BitmapDescriptor smallMarkerIcon = BitmapDescriptorFactory.fromBitmap(smallMarker);

            // Clearing first removes the marker of any branch this recycled row showed before, so
            // each row shows one marker.
            holder.mMap.clear();

            // Coordinates are parsed from strings. A null or non-numeric value throws here, after
            // the clear, which leaves the map empty.
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(contactVo.getLatitude()),Double.parseDouble(contactVo.getLongitude())));

            markerOptions.icon(smallMarkerIcon);

            holder.mMap.addMarker(markerOptions);

            // Centres the camera on the marker at zoom level 13 without animation.
            holder.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(contactVo.getLatitude()),Double.parseDouble(contactVo.getLongitude())), 13));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder {
        private TextView addressTextView;
        private TextView streetAddressTextView;
        /**
         * The map fragment and the GoogleMap it yields stay with the holder; mMap stays null until
         * onMapReady runs for this row.
         */
        private SupportMapFragment mMapFragment;
        private TextView timing,timingTxt;
        private GoogleMap mMap;
        private String latitude,longitude;
        LinearLayout callLLyt,emailLLyt,directionLLyt;
        TextView lblCallTextView,lblEmailTextView,lblDirectionTextView;
        private String firstTel,secondTel;
        /**
         * The group last bound to this row, set by setUpMapIfNeeded and read by the map callback.
         */
        private int groupPosition;
    }

    FragmentManager supportFragM;
}
