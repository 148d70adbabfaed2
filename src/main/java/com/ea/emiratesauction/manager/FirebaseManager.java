/*
 * Keeps Firebase Realtime Database listeners for one auction type in a single lazily created
 * instance and passes their snapshots to whichever callback objects are registered through the set
 * methods. connectFirebaseServerForListing subscribes to Public/ServerInfo first. Each map-valued
 * update records the server date and then opens the private, auction-data and listing connections,
 * each at most once until resetConnections clears its guard flag. Most connect methods keep one
 * reference and listener pair per kind and detach the previous pair before attaching a new one;
 * releaseResources and the release methods detach them. Several callbacks are posted with a 10 ms
 * delay through a Handler.
 */
package com.ea.emiratesauction.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ea.emiratesauction.listener.OnFirebaseChildDataChangeListener;
import com.ea.emiratesauction.listener.OnFirebaseDataChangeListener;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.FirebaseServerInfo;
import com.ea.emiratesauction.modal.PrivateItemStatusList;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.HashMap;

public class FirebaseManager {
    /**
     * Created on the first getInstance call and shared by every caller afterwards, so all listener
     * fields and flags below are process-wide state.
     */
    private static FirebaseManager instance;
    /**
     * Only one callback per kind is held; each set call replaces the previous one, and while a
     * field is null the matching updates are dropped.
     */
    private iChildItemFirebaseListener iChildItemFirebaseListener;
    private iListingFirebaseListener iListingFirebaseListener;
    private iAuctionDataFirebaseListener iAuctionDataFirebaseListener;
    private iPrivateFirebaseListener iPrivateFirebaseListener;
    /**
     * Created on demand by whichever connect method runs first, so no connect method depends on
     * call order for it.
     */
    FirebaseDatabase database;
    private DatabaseReference auctionListingDataRef;
    private ValueEventListener auctionListingEventListener;
    private ValueEventListener itemDetailsEventListener;
    private ValueEventListener privateItemConnectionEventListener;
    private ValueEventListener auctionDataEventListener;
    private DatabaseReference privateConnectionDataRef;
    private ValueEventListener privateConnectionEventListener;
    private DatabaseReference privateItemConnectionDataRef;
    private DatabaseReference publicServerInfoDataRef;
    private ValueEventListener publicServerInfoValueEventListener;
    private DatabaseReference auctionDataRef;
    private DatabaseReference itemDetailsDataRef;
    private DatabaseReference childItemListingDataRef;
    private ChildEventListener auctionListingChildEventListener;
    /**
     * Server date from the most recent map-valued Public/ServerInfo snapshot; it stays 0 until the
     * first such snapshot arrives.
     */
    long serverDateTicks;
    /**
     * One-shot guards, each set to true just before its connection is opened, so repeated
     * ServerInfo updates do not attach duplicate listeners; resetConnections sets them back to
     * false.
     */
    boolean isFirebaseListingLoads = false;
    boolean isFirebasePrivateConnectionCreated = false;
    boolean isFirebaseAuctionDataLoaded = false;
    boolean isFirebaseItemLoaded = false;
    /**
     * Cleared whenever startChildEventListener runs.
     */
    public boolean isFirebaseListingCompletelyLoaded = false;
    /**
     * Becomes true when the first auction-data snapshot is delivered, after the 10 ms delay, and
     * false again on resetConnections.
     */
    public boolean isFirebaseAuctionDataLoadedCompleted = false;

    /**
     * A single list object, refilled from each private snapshot; the listener and
     * getPrivateItemStatusList both receive this same instance.
     */
    PrivateItemStatusList privateItemStatusList = new PrivateItemStatusList();

    public static FirebaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManager();
        }

        return instance;
    }

    public void setPrivateConnection(iPrivateFirebaseListener iPrivateFirebaseListener) {
        this.iPrivateFirebaseListener = iPrivateFirebaseListener;
    }

    public void setAuctionDataConnection(iAuctionDataFirebaseListener iAuctionDataFirebaseListener) {
        this.iAuctionDataFirebaseListener = iAuctionDataFirebaseListener;
    }

    public void setListingConnection(iListingFirebaseListener iListingFirebaseListener) {
        this.iListingFirebaseListener = iListingFirebaseListener;
    }

    public void setChildConnection(iChildItemFirebaseListener iChildItemFirebaseListener) {
        this.iChildItemFirebaseListener = iChildItemFirebaseListener;
    }

    public long getServerDateTicks() {
        return serverDateTicks;
    }

    /**
     * The ServerInfo listener stays attached, so this lambda runs on every ServerInfo change; only
     * the first runs, or the first after a reset, open the dependent connections.
     */
    public void connectFirebaseServerForListing(Context context, AuctionNode auctionNode) {
        Log.i("DataSnapshot", "FB------- Firebase Connection starts");
        connectFirebaseServerInfoIfNeeded((serverInfoSnapshot) -> {
            Object value = serverInfoSnapshot.getValue();
            // Non-map values, including the null of a missing node, are ignored, so nothing
            // downstream opens until ServerInfo holds a map.
            if (value instanceof HashMap) {
                // The map is turned into FirebaseServerInfo by a Gson round trip, serializing it
                // to JSON and parsing it back.
                Gson gson = new Gson();
                String jsonData = gson.toJson(value);
                FirebaseServerInfo firebaseServerInfo = gson.fromJson(jsonData, FirebaseServerInfo.class);
                serverDateTicks = firebaseServerInfo.getServerDate();
                // If the session is not valid the flag stays false, so a later ServerInfo update
                // after sign-in can still open the private connection.
                if (!isFirebasePrivateConnectionCreated && SessionManager.isUserSessionValid(context)) {
                    isFirebasePrivateConnectionCreated = true;
                    // A null item name subscribes to the whole private node for the auction type,
                    // not a single item.
                    connectFirebaseToPrivateItemsConnection(context, auctionNode, null, (dataSnapshot) -> {
                        if (dataSnapshot.exists()) {
                            Object privateValue = dataSnapshot.getValue();
                            if (privateValue instanceof HashMap) {
                                HashMap privateItems = (HashMap) privateValue;
                                privateItemStatusList.parseItemsFromFirebase(privateItems);
                                if (iPrivateFirebaseListener != null) {
                                    iPrivateFirebaseListener.onPrivateConnectionUpdate(privateItemStatusList);
                                }
                            }
                        }
                    });
                }
                // The flag is set before the listener attaches, so a second ServerInfo update
                // arriving before the data comes back does not connect twice.
                if (!isFirebaseAuctionDataLoaded) {
                    isFirebaseAuctionDataLoaded = true;
                    connectFirebaseAuctionData(auctionNode, (dataSnapshot) -> {
                        isFirebaseAuctionDataLoadedCompleted = true;
                        if (iAuctionDataFirebaseListener != null) {
                            iAuctionDataFirebaseListener.onAuctionDataConnectionUpdate(dataSnapshot);
                        }

                        Log.i("connectFirebase", "listing finished");
                    });
                }

                if (!isFirebaseListingLoads) {
                    isFirebaseListingLoads = true;
                    // With a null item name, connectFirebaseListing reads the listing only once,
                    // so this callback fires once per connection rather than on every change.
                    connectFirebaseListing(auctionNode, null, (dataSnapshot) -> {
                        if (iListingFirebaseListener != null) {
                            iListingFirebaseListener.onListingConnectionUpdate(dataSnapshot, auctionNode);
                        }
                    });
                }
            }
        });
    }

    /**
     * Additions and changes reach the child listener only for cars auctions, but removals are
     * forwarded for every auction type.
     */
    public void startChildEventListener(AuctionNode auctionNode) {
        isFirebaseListingCompletelyLoaded = false;
        connectFirebaseChildEventListing(auctionNode, new OnFirebaseChildDataChangeListener() {
            @Override
            public void onChildUpdate(DataSnapshot dataSnapshot) {
                if (auctionNode.isCars()) {
                    Log.i("FB-Child-UPDATE", "Value is: " + dataSnapshot);
                    if (iChildItemFirebaseListener != null) {
                        iChildItemFirebaseListener.onChildItemUpdateConnection(dataSnapshot, auctionNode);
                    }
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.i("FB-Child-Remove", "Value is: " + dataSnapshot);
                if (iChildItemFirebaseListener != null) {
                    iChildItemFirebaseListener.onChildItemRemovedConnection(dataSnapshot, auctionNode);
                }
            }
        });
    }

    /**
     * Every call replaces the ServerInfo listener: any earlier one is removed, exceptions from the
     * removal are ignored, and a new listener bound to the given callback is attached.
     */
    public void connectFirebaseServerInfoIfNeeded(OnFirebaseDataChangeListener onFirebaseDataChangeListener) {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }
        if (publicServerInfoValueEventListener != null) {
            if (publicServerInfoValueEventListener != null) {
                try {
                    publicServerInfoDataRef.removeEventListener(publicServerInfoValueEventListener);
                } catch (Exception exception) {
                }
            }
        }

        Log.i("FB-ServerInfo", "CONNECT");
        publicServerInfoDataRef = database.getReference("Public/ServerInfo");
        publicServerInfoValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A null callback makes snapshots arrive and then be discarded.
                if (onFirebaseDataChangeListener != null) {
                    onFirebaseDataChangeListener.onDataChangedEvent(dataSnapshot);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
            }
        };
        publicServerInfoDataRef.addValueEventListener(publicServerInfoValueEventListener);
    }

    /**
     * Unlike the other connect methods, this one does not detach an earlier listener; the fields
     * keep only the latest pair, and that pair is what releaseResources removes.
     */
    public void connectFirebaseAuctionData(AuctionNode auctionNode, OnFirebaseDataChangeListener onFirebaseDataChangeListener) {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }
        Log.i("FB-AuctionData", "CONNECT");
        auctionDataRef = database.getReference("Public/AuctionTypes/" + auctionNode.getAuctionType() + "/AuctionData");
        auctionDataEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                Log.i("FB-AuctionData", "Value is: " + dataSnapshot);
                // new Handler() binds to the Looper of the thread running this callback, and the
                // snapshot is handed on 10 ms later; the callback is not null-checked.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFirebaseDataChangeListener.onDataChangedEvent(dataSnapshot);
                    }
                }, 10);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        };
        auctionDataRef.addValueEventListener(auctionDataEventListener);
    }

    /**
     * Path examples: cars auction of type T with item "A" gives Public/AuctionTypes/T/Items/A;
     * non-cars gives Public/AuctionTypes/T/List/Items/A; with no item name these become
     * .../T/Items and .../T/List.
     */
    public void connectFirebaseListing(AuctionNode auctionNode, String itemNodeName, OnFirebaseDataChangeListener onFirebaseDataChangeListener) {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }
        // Removing the previous listener before the fields are overwritten keeps at most one
        // listing or item listener attached through this method.
        if (auctionListingEventListener != null) {
            if (auctionListingDataRef != null) {
                try {
                    auctionListingDataRef.removeEventListener(auctionListingEventListener);
                    Log.i("FB-List|Item", "REMOVE-PREVIOUS");
                } catch (Exception exception) {

                    exception.printStackTrace();
                }
            }
        }
        boolean isSingleItem = false;
        String auctionNodeName = "";
        // An empty string is treated like null, so it selects the whole listing instead of a
        // single item.
        if (itemNodeName != null && itemNodeName.length() > 0) {
            if (auctionNode.isCars()) {
                auctionNodeName = "/" + itemNodeName;
            } else {
                auctionNodeName = "/Items/" + itemNodeName;
            }

            isSingleItem = true;
        }
        Log.i("FB-List|Item", "CONNECT");

        String auctionListingNodePath = "";
        if (auctionNode.isCars()) {
            auctionListingNodePath = "Public/AuctionTypes/" + auctionNode.getAuctionType() + "/Items" + auctionNodeName;
        } else {
            auctionListingNodePath = "Public/AuctionTypes/" + auctionNode.getAuctionType() + "/List" + auctionNodeName;
        }
        auctionListingDataRef = database.getReference(auctionListingNodePath);
        auctionListingEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.i("FB-List|Item", "Value is: " + dataSnapshot);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFirebaseDataChangeListener.onDataChangedEvent(dataSnapshot);
                        Log.i("FB-List|Item", "DataSnapshot is: FINISHED!");
                    }
                }, 10);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        };
        // A single item is watched for updates; the whole listing is read only once.
        if (isSingleItem == true) {
            auctionListingDataRef.addValueEventListener(auctionListingEventListener);
        } else {
            auctionListingDataRef.addListenerForSingleValueEvent(auctionListingEventListener);
        }
    }

    /**
     * Unlike connectFirebaseListing, the path always uses the Items node whatever the auction
     * type, and snapshots are delivered immediately without the Handler delay.
     */
    public void connectFirebaseDetailsItem(AuctionNode auctionNode, String itemNodeName, OnFirebaseDataChangeListener onFirebaseDataChangeListener) {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }
        if (itemDetailsEventListener != null) {
            if (itemDetailsDataRef != null) {
                try {
                    itemDetailsDataRef.removeEventListener(itemDetailsEventListener);
                    Log.i("FB-Item", "REMOVE-PREVIOUS");
                } catch (Exception exception) {

                    exception.printStackTrace();
                }
            }
        }


        String auctionNodeName = "";
        if (itemNodeName != null && itemNodeName.length() > 0) {

            auctionNodeName = "/" + itemNodeName;

        }
        Log.i("FB-Item", "CONNECT");
        itemDetailsDataRef = database.getReference("Public/AuctionTypes/" + auctionNode.getAuctionType() + "/Items" + auctionNodeName);
        itemDetailsEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                Log.i("FB-Item", "Value is: " + dataSnapshot);
                // The callback is not null-checked, so callers must pass one.
                onFirebaseDataChangeListener.onDataChangedEvent(dataSnapshot);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        };
        itemDetailsDataRef.addValueEventListener(itemDetailsEventListener);
    }

    /**
     * Only the listener is removed; the fields keep their values, so a later
     * connectFirebaseDetailsItem call tries the removal again and then attaches afresh.
     */
    public void releaseFirebaseItemDetails() {
        if (itemDetailsDataRef != null) {
            if (itemDetailsEventListener != null) {
                try {
                    itemDetailsDataRef.removeEventListener(itemDetailsEventListener);
                    Log.i("FB-Item", "DC");
                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Firebase calls onChildAdded once for each existing child when the listener attaches and then
     * for each new child, so the first pass replays the whole Items node as updates.
     */
    public void connectFirebaseChildEventListing(AuctionNode auctionNode, OnFirebaseChildDataChangeListener onFirebaseChildDataChangeListener) {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }
        if (auctionListingChildEventListener != null) {
            if (childItemListingDataRef != null) {
                try {
                    childItemListingDataRef.removeEventListener(auctionListingChildEventListener);
                } catch (Exception exception) {

                    exception.printStackTrace();
                }
            }
        }

        Log.i("FB-ChildItem", "CONNECT");
        childItemListingDataRef = database.getReference("Public/AuctionTypes/" + auctionNode.getAuctionType() + "/Items");
        auctionListingChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                onFirebaseChildDataChangeListener.onChildUpdate(dataSnapshot);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                onFirebaseChildDataChangeListener.onChildUpdate(dataSnapshot);

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.i("FB-Child-Remove", "Value is: " + dataSnapshot);
                onFirebaseChildDataChangeListener.onChildRemoved(dataSnapshot);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        childItemListingDataRef.addChildEventListener(auctionListingChildEventListener);
    }

    public PrivateItemStatusList getPrivateItemStatusList() {
        return privateItemStatusList;
    }

    /**
     * The session token is read once when the path is built, as in
     * Private/<token>/AuctionType/<type>[/<item>], so after the session changes this must be
     * called again to follow the new node.
     */
    public void connectFirebaseToPrivateItemsConnection(Context context, AuctionNode auctionNode, String itemNodeName, OnFirebaseDataChangeListener onFirebaseDataChangeListener) {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }
        if (privateConnectionEventListener != null) {
            if (privateConnectionDataRef != null) {
                try {
                    privateConnectionDataRef.removeEventListener(privateConnectionEventListener);
                } catch (Exception exception) {

                    exception.printStackTrace();
                }
            }
        }


        String auctionNodeName = "";
        if (itemNodeName != null && itemNodeName.length() > 0) {

            auctionNodeName = "/" + itemNodeName;

        }
        Log.i("FB-Private", "CONNECT");
        String privateNodeGlobal = "Private/" + SessionManager.getSessionToken(context) + "/AuctionType/" + auctionNode.getAuctionType() + auctionNodeName;
        privateConnectionDataRef = database.getReference(privateNodeGlobal);
        privateConnectionEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                Log.i("FB-Private", "Value is: " + dataSnapshot);


                // As with auction data, delivery is delayed by 10 ms on the current thread's
                // Looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFirebaseDataChangeListener.onDataChangedEvent(dataSnapshot);
                    }
                }, 10);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        };
        privateConnectionDataRef.addValueEventListener(privateConnectionEventListener);
    }

    /**
     * Builds the same path shape as connectFirebaseToPrivateItemsConnection but keeps its own
     * reference and listener pair and delivers snapshots at once, so an item-level private
     * listener can run alongside the auction-level one.
     */
    public void connectFirebaseToPrivateItemConnection(Context context, AuctionNode auctionNode, String itemNodeName, OnFirebaseDataChangeListener onFirebaseDataChangeListener) {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
        }
        if (privateItemConnectionEventListener != null) {
            if (privateItemConnectionDataRef != null) {
                try {
                    privateItemConnectionDataRef.removeEventListener(privateItemConnectionEventListener);

                } catch (Exception exception) {

                    exception.printStackTrace();
                }
            }
        }


        String auctionNodeName = "";
        if (itemNodeName != null && itemNodeName.length() > 0) {

            auctionNodeName = "/" + itemNodeName;

        }
        Log.i("FB-Private", "CONNECT");
        String privateNodeGlobal = "Private/" + SessionManager.getSessionToken(context) + "/AuctionType/" + auctionNode.getAuctionType() + auctionNodeName;
        privateItemConnectionDataRef = database.getReference(privateNodeGlobal);
        privateItemConnectionEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                Log.i("FB-Private", "Value is: " + dataSnapshot);
                onFirebaseDataChangeListener.onDataChangedEvent(dataSnapshot);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        };
        privateItemConnectionDataRef.addValueEventListener(privateItemConnectionEventListener);
    }

    /**
     * Detaches only the item-level private listener; the auction-level private listener is left
     * running.
     */
    public void releaseFirebaseToPrivateItemConnection() {
        if (privateItemConnectionDataRef != null) {
            if (privateItemConnectionEventListener != null) {
                try {
                    privateItemConnectionDataRef.removeEventListener(privateItemConnectionEventListener);
                    Log.i("FB-Private-Item", "DC");
                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Detaches the listing, auction-data, private and ServerInfo listeners; the child,
     * item-details and item-level private listeners stay attached. Flags are left unchanged, so
     * calling connectFirebaseServerForListing afterwards reattaches only ServerInfo unless
     * resetConnections runs first.
     */
    public void releaseResources() {

        if (auctionListingDataRef != null) {
            if (auctionListingEventListener != null) {
                try {
                    auctionListingDataRef.removeEventListener(auctionListingEventListener);
                    Log.i("FB-Item|List", "DC");
                } catch (Exception exception) {
                }
            }
        }
        if (auctionDataRef != null) {
            if (auctionDataEventListener != null) {
                try {
                    auctionDataRef.removeEventListener(auctionDataEventListener);
                    Log.i("FB-AuctionData", "DC");
                } catch (Exception exception) {
                }
            }
        }

        if (privateConnectionDataRef != null) {
            if (privateConnectionEventListener != null) {
                try {
                    privateConnectionDataRef.removeEventListener(privateConnectionEventListener);
                    Log.i("FB-Private", "DC");
                } catch (Exception exception) {
                }
            }
        }

        if (publicServerInfoDataRef != null) {
            if (publicServerInfoValueEventListener != null) {
                try {
                    publicServerInfoDataRef.removeEventListener(publicServerInfoValueEventListener);
                    Log.i("FB-ServerInfo", "DC");
                } catch (Exception exception) {
                }
            }
        }


    }

    /**
     * Only the guard flags are cleared; no listener is detached and
     * isFirebaseListingCompletelyLoaded keeps its value.
     */
    public void resetConnections() {

        isFirebaseListingLoads = false;
        isFirebasePrivateConnectionCreated = false;
        isFirebaseAuctionDataLoaded = false;
        isFirebaseItemLoaded = false;
        isFirebaseAuctionDataLoadedCompleted = false;
    }

    /**
     * A details-item listener that takes the snapshot as FirebaseItemDetails.
     */
    public interface EAFirebaseListener extends OnFirebaseDataChangeListener {
        /**
         * With onDataChangedEvent given a default, this is the only abstract method, so a lambda
         * can implement the interface and receive each snapshot here.
         */
        void FirebaseItemDetails(DataSnapshot snapshot);

        @Override
        default void onDataChangedEvent(DataSnapshot dataSnapshot) {
            FirebaseItemDetails(dataSnapshot);
        }
    }

    /**
     * A details-item listener that takes the snapshot as onUpdate.
     */
    public interface ValueChange extends OnFirebaseDataChangeListener {
        /**
         * Same pattern as EAFirebaseListener: the default onDataChangedEvent forwards to this
         * single abstract method, so a lambda can be passed wherever OnFirebaseDataChangeListener
         * is expected.
         */
        void onUpdate(DataSnapshot item);

        @Override
        default void onDataChangedEvent(DataSnapshot dataSnapshot) {
            onUpdate(dataSnapshot);
        }
    }
}
