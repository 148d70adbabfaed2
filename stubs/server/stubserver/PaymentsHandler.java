// Stand-in for the app's server: cart and order summary, deposits, receipts, refunds, bank accounts and card payments.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import static stubserver.Store.listOf;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Per user (the user's record in "users"): "deposits" [{type, deposit}] (the bidding limit is
 * deposit x settings.limitFactor, see {@link Store#depositLimits}) and its ledger "depositItems"
 * [{id, type, method (1 bank, 2 cheque, 3 card), amount, refunded, transactionNumber, date}];
 * "cart" [{lot, until}] (bought-now items held for settings.cartMinutes), "owners", "addresses",
 * "purchases", "cards" (saved cards), "bankAccounts", "receipts" (uploaded slips), "refunds" and
 * "inspections". Card payments go through two parts: the payment site ("{base}/v2/pay/...": saved
 * cards, initiate, order reference, finalise) and the card gateway ("{base}/v2/gateway/...":
 * create order, authorise, pay by card). A payment only takes effect when it is finalised after
 * the card was accepted; the 3-D Secure step in between is the app's payment SDK (a stand-in
 * that declines unless a test sets otherwise).
 */
public class PaymentsHandler extends Handler {
    private final CheckoutHandler checkout = new CheckoutHandler();

    @Override
    protected void register(StubServer s) {
        checkout.store = store;
        s.on("account/mycart", r -> cart(r, false));
        s.on("account/getordersummary", r -> cart(r, true));
        s.on("account/RemoveFromCart", this::removeFromCart);
        s.on("account/carttimeextension", this::extendCart);
        s.on("account/UpdateOrderSummaryAddress", r -> chooseForOrder(r, "addresses", "addressID", "addressid", "orderAddress"));
        s.on("account/UpdateOrderSummaryOwner", r -> chooseForOrder(r, "owners", "OID", "oid", "orderOwner"));
        s.on("account/deposits", this::deposits);
        s.on("common/getbanksinfo", r -> ok("Banks", store.list("eaBanks")));
        s.on("account/getdepositdetails", this::depositDetails);
        s.on("account/getcheckinfo", this::chequeInfo);
        s.on("account/refundrequest", this::refundRequest);
        s.on("account/getrefunddetails", this::refundDetails);
        s.on("account/requestrefund", this::requestRefund);
        s.on("account/confirmrequestrefund", this::confirmRefund);
        s.on("account/uploadreceipt", this::uploadReceipt);
        s.on("checkout/cars/uploadreceipt", this::uploadReceipt);
        s.on("checkout/cars/listuploadreceipts", this::receipts);
        s.on("checkout/cars/listpaymenthistory", this::paymentHistory);
        s.on("receipts/{id}", this::receiptImage);
        s.on("account/sendbankdetails", r -> note(r, "bankDetailsSent", "msgBankDetailsSent"));
        s.on("account/requestcallback", r -> note(r, "callbackRequests", "msgCallbackRequested"));
        s.on("account/getbankdetails", this::bankAccounts);
        s.on("account/deletebankdetails", this::deleteBankAccount);
        s.on("account/getbankdetailsbyiban", this::ibanDetails);
        s.on("account/addbankdetails", this::addBankAccount);
        s.on("{ep}/addinspectionrequest", this::addInspection);
        s.on("pay/home/BidderCardsList", this::cards);
        s.on("pay/home/DeleteCard", this::deleteCard);
        s.on("pay/home/PayTabsV2", this::initiatePayment);
        s.on("pay/home/SetOrderRef", this::setOrderReference);
        s.on("pay/Back/CallBack_NI", this::finalisePayment);
        s.on("gateway/transactions/outlets/{outlet}/orders", this::createOrder);
        s.on("gateway/orders/{ref}/payment-authorization", this::authorise);
        s.on("gateway/orders/{ref}/card", r -> payByCard(r, false));
        s.on("gateway/orders/{ref}/saved-card", r -> payByCard(r, true));
    }

    // ---- cart and order summary ------------------------------------------------------------

    /** Cart entries still held; each gets its "until" when first seen. */
    List<Map<String, Object>> heldCart(Map<String, Object> user) {
        List<Map<String, Object>> held = new ArrayList<>();
        for (Object o : new ArrayList<>(listOf(user, "cart"))) {
            @SuppressWarnings("unchecked") Map<String, Object> entry = (Map<String, Object>) o;
            entry.putIfAbsent("until", store.now() + 60 * num(store.map("settings").getOrDefault("cartMinutes", 15L)));
            if (num(entry.get("until")) > store.now() && store.lot(num(entry.get("lot"))) != null) held.add(entry);
            else listOf(user, "cart").remove(entry);
        }
        return held;
    }

    /**
     * MyCartListingModel / MyOrderSummaryListingModel: the held items grouped as the app reads them
     * (Plates: ADPlates, ShjPlates, ...; Mobiles: Etisalat and the direct sale's AuctionTerms, data
     * "directSaleTerms"), MyCartExpiry (seconds left, 0 when the
     * cart is empty or ran out), totalamount, the owner and address counts; the order summary adds
     * Fees, the chosen PlateOwner (IsOwnerDetailPending 1 while its Emirates ID or licence is missing) and Address and the card payment settings.
     */
    Object cart(Req r, boolean summary) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> plates = new LinkedHashMap<>();
        List<Object> mobiles = new ArrayList<>();
        long total = 0, until = 0, plateCount = 0;
        for (Map<String, Object> entry : heldCart(user)) {
            Map<String, Object> lot = store.lot(num(entry.get("lot")));
            long type = num(lot.get("type"));
            Map<String, Object> item = item(lot, user);
            total += num(lot.get("currentPrice"));
            until = until == 0 ? num(entry.get("until")) : Math.min(until, num(entry.get("until")));
            if (type == 11) {
                mobiles.add(item);
            } else {
                plateCount++;
                listOf(plates, plateList(type)).add(item);
            }
        }
        Map<String, Object> out = ok("Plates", plates, "Mobiles", Json.obj("Etisalat", mobiles, "AuctionTerms", store.map("directSaleTerms")),
                "MyCartExpiry", until == 0 ? 0L : until - store.now(), "totalamount", total, "downpayment", 0L,
                "count", mobiles.size() + plateCount,
                "OwnerCount", (long) listOf(user, "owners").size(), "DeliveryAddressCount", (long) listOf(user, "addresses").size(),
                "HasCartTimeExtended", Boolean.TRUE.equals(user.get("cartExtended")) ? 1L : 0L,
                "PaymentURLEn", store.base + "/pay/cart", "PaymentURLAr", store.base + "/pay/cart");
        if (summary) {
            long fee = num(store.map("settings").getOrDefault("plateTransferFee", 0L));
            if (plateCount > 0 && fee > 0) {
                out.put("Fees", List.of(Json.obj("Id", 1L, "NamePhrase", "lblTransferFees", "Amount", fee * plateCount,
                        "HeadingEn", "Transfer fees", "HeadingAr", "رسوم النقل")));
            }
            @SuppressWarnings("unchecked") Map<String, Object> owner = (Map<String, Object>) chosen(user, "owners", "OID", "orderOwner");
            // the owner's traffic-file picture also as ImageHash, the address the app loads it from
            if (owner != null) {
                owner = new LinkedHashMap<>(owner);
                owner.put("ImageHash", owner.get("documentLink"));
            }
            out.put("PlateOwner", owner);
            if (owner != null) out.put("IsOwnerDetailPending", ProfileDataHandler.pending((Map<?, ?>) owner) ? 1L : 0L);
            @SuppressWarnings("unchecked") Map<String, Object> address = (Map<String, Object>) chosen(user, "addresses", "addressID", "orderAddress");
            out.put("Address", address == null ? null : ProfileDataHandler.addressOut(address));
            out.put("Payments", payments(store, "DirectSale", "1"));
        }
        return out;
    }

    /** The cart list of a plate auction type, by its emirate. */
    static String plateList(long type) {
        return type == 21 ? "ShjPlates" : type == 15 ? "RAKPlates" : type == 7 ? "UQPlates" : type == 12 ? "FujPlates"
                : type == 25 ? "AjmPlates" : "ADPlates";
    }

    /** A lot as the item models read it: its asset id field and AuctionInfo; a plate with the picture suffix of its emirate, as the catalogue sends it. */
    Map<String, Object> item(Map<String, Object> lot, Map<String, Object> user) {
        Map<String, Object> item = store.liveItem(lot, user);
        long type = num(lot.get("type"));
        item.put(type == 11 ? "mobileId" : "plateId", lot.get("id"));
        if (type == 11) item.put("MobilePlans", LotsHandler.plansFor(store, lot));
        else AuctionsHandler.putPictureSuffix(item, type);
        return item;
    }

    /** The entry of the user's list chosen for the order, else the first one, else null. */
    static Object chosen(Map<String, Object> user, String list, String idField, String choice) {
        Object first = null;
        for (Object o : listOf(user, list)) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            if (user.get(choice) != null && num(m.get(idField)) == num(user.get(choice))) return m;
            if (first == null) first = m;
        }
        return first;
    }

    Object chooseForOrder(Req r, String list, String idField, String param, String choice) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        for (Object o : listOf(user, list)) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            if (num(m.get(idField)) == num(r.p(param, "-1"))) {
                user.put(choice, m.get(idField));
                return ok();
            }
        }
        return error("404", "Please choose one of your saved entries.", "يرجى اختيار أحد الإدخالات المحفوظة.");
    }

    /** PlateId or mobileid: the item leaves the cart (and is free to be bought again). */
    Object removeFromCart(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long id = num(r.p("PlateId", r.p("mobileid", "0")));
        boolean removed = listOf(user, "cart").removeIf(o -> num(((Map<?, ?>) o).get("lot")) == id);
        return removed ? ok() : error("404", "This item is not in your cart.", "هذا العنصر ليس في سلة التسوق.");
    }

    /** Adds settings.cartExtensionMinutes to the held items, once per cart. */
    Object extendCart(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Map<String, Object>> held = heldCart(user);
        if (held.isEmpty()) return error("404", "Your cart is empty.", "سلة التسوق فارغة.");
        if (Boolean.TRUE.equals(user.get("cartExtended"))) {
            return error("409", "The cart time was already extended.", "تم تمديد وقت السلة مسبقاً.");
        }
        long extra = 60 * num(store.map("settings").getOrDefault("cartExtensionMinutes", 5L));
        for (Map<String, Object> entry : held) entry.put("until", num(entry.get("until")) + extra);
        user.put("cartExtended", true);
        return ok();
    }

    // ---- deposits -----------------------------------------------------------------------------

    /** The card payment settings of a payment kind, as the app's "Payments" object (my account's "NetworkIntPayment"). */
    static Map<String, Object> payments(Store store, String pType, String auctionType) {
        return Json.obj("PType", pType, "AuctionType", auctionType, "BasePaymentURL", store.base + "/v2/pay", "EnableNetworkPayment", "1");
    }

    /**
     * The user's deposit items; deposits that have none (seeded ones) get an opening bank item, so
     * the items of a type always add up to its deposit.
     */
    List<Map<String, Object>> ledger(Map<String, Object> user) {
        @SuppressWarnings("unchecked") List<Map<String, Object>> items = (List<Map<String, Object>>) (List<?>) listOf(user, "depositItems");
        for (Object o : listOf(user, "deposits")) {
            Map<?, ?> d = (Map<?, ?>) o;
            long type = num(d.get("type"));
            long missing = num(d.get("deposit")) - held(items, type, -1);
            if (missing > 0) items.add(0, depositItem(items, type, 1, missing, "OPEN-" + type));
        }
        return items;
    }

    Map<String, Object> depositItem(List<Map<String, Object>> items, long type, long method, long amount, String number) {
        long id = 1;
        for (Map<String, Object> i : items) id = Math.max(id, num(i.get("id")) + 1);
        return Json.obj("id", id, "type", type, "method", method, "amount", amount, "refunded", 0L,
                "transactionNumber", number, "date", date(store.now()));
    }

    /** What is still held of the items of a type (and method, or any when -1). */
    static long held(List<Map<String, Object>> items, long type, long method) {
        long sum = 0;
        for (Map<String, Object> i : items) {
            if (num(i.get("type")) == type && (method < 0 || num(i.get("method")) == method)) sum += num(i.get("amount")) - num(i.get("refunded"));
        }
        return sum;
    }

    /** Adds to (or, negative, takes from) the user's deposit of a type. */
    static void changeDeposit(Map<String, Object> user, long type, long amount) {
        for (Object o : listOf(user, "deposits")) {
            @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) o;
            if (num(d.get("type")) == type) {
                d.put("deposit", num(d.get("deposit")) + amount);
                return;
            }
        }
        listOf(user, "deposits").add(Json.obj("type", type, "deposit", amount));
    }

    /** The deposit type an app "auctiontype" stands for: 9 property, anything else (0, 4) others. */
    static long depositType(String auctionType) {
        return "9".equals(auctionType) ? 9 : 0;
    }

    /**
     * DepositVO: DepositLimit (deposit, limit, totallimit, exposure, cash / online / cheque parts,
     * and for a new deposit its percentage of the bidding limit and the limit's min and max; for the lot the bidder came from (itemid),
     * on its deposit type, ToGetLimit: the limit its lowest bid lacks, at least that min, in whole increments, and ToGetDeposit: the deposit
     * that gives it), the card payment settings, and the refundable items of the older refund screen (CarsUaq for others, DubaiProperty for property).
     */
    Object deposits(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Map<String, Object>> items = ledger(user);
        List<Map<String, Object>> limits = store.depositLimits(user);
        for (long type : new long[]{0, 9}) {
            if (limits.stream().noneMatch(l -> num(l.get("type")) == type)) {
                limits.add(Json.obj("type", type, "deposit", 0L, "totallimit", 0L, "exposure", 0L, "limit", 0L));
            }
        }
        Map<String, Object> lot = r.p("itemid", null) == null ? null : store.lot(num(r.p("itemid")));
        for (Map<String, Object> l : limits) {
            long type = num(l.get("type"));
            l.put("cashdeposit", held(items, type, 1));
            l.put("chequedeposit", held(items, type, 2));
            l.put("onlinedeposit", held(items, type, 3));
            l.putAll(store.newDepositBounds());
            if (lot != null && type == store.depositTypeOf(num(lot.get("type")))) {
                long increment = num(l.get("increment"));
                long lacking = Math.max(AuctionsHandler.minimumBid(lot) - num(l.get("limit")), num(l.get("min")));
                long toGetLimit = (lacking + increment - 1) / increment * increment;
                l.put("ToGetLimit", toGetLimit);
                l.put("ToGetDeposit", toGetLimit / Math.max(1, store.limitFactor()));
            }
        }
        return ok("DepositLimit", limits, "Payments", payments(store, "Deposit", "0"), "MobileVerified", 1L,
                "PaymentURLEn", store.base + "/pay/deposit", "PaymentURLAr", store.base + "/pay/deposit",
                "CarsUaq", refundable(user, items, 0), "DubaiProperty", refundable(user, items, 9), "AdPlates", new ArrayList<>());
    }

    /** RefundDetail rows: per item with something left or a refund under way its id, what of it may be refunded (the screen's available amount) and whether a refund is under way. */
    List<Object> refundable(Map<String, Object> user, List<Map<String, Object>> items, long type) {
        List<Object> out = new ArrayList<>();
        long total = refundableTotal(user, type);
        for (Map<String, Object> i : items) {
            if (num(i.get("type")) != type) continue;
            boolean pending = listOf(user, "refunds").stream().anyMatch(f -> num(((Map<?, ?>) f).get("item")) == num(i.get("id"))
                    && "Under process".equals(((Map<?, ?>) f).get("status")));
            if (!pending && num(i.get("amount")) <= num(i.get("refunded"))) continue;
            out.add(Json.obj("depositId", i.get("id"), "amount", Math.min(total, num(i.get("amount")) - num(i.get("refunded"))),
                    "refundStatus", pending ? 2L : 0L, "dateIn", i.get("date"), "depositType", legacyType(num(i.get("method"))),
                    "receiptNumber", i.get("transactionNumber"), "chequeNumber", i.get("transactionNumber"), "bankName", i.get("bank")));
        }
        return out;
    }

    /** The older screens' kind of a deposit item: 4 cash / bank transfer, 3 online (card), 2 cheque. */
    static long legacyType(long method) {
        return method == 1 ? 4 : method == 3 ? 3 : 2;
    }

    /**
     * What may be refunded of a deposit type: the deposit less what stays, the larger of what open winning bids
     * hold and settings.minSecurityDeposit (the phrase lblMinimumsecuritydeposit names it).
     */
    long refundableTotal(Map<String, Object> user, long type) {
        long deposit = held(ledger(user), type, -1);
        long factor = Math.max(1, store.limitFactor());
        long stays = Math.max((store.exposure(user, type) + factor - 1) / factor, num(store.map("settings").getOrDefault("minSecurityDeposit", 0L)));
        return Math.max(0, deposit - stays);
    }

    /**
     * DepositDetailsList: the items of one way of paying (deposittype) of one deposit type, and the
     * bank deposit's amount, what of it may be refunded and the count of the refunds requested
     * (those account/getrefunddetails lists).
     */
    Object depositDetails(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long type = depositType(r.p("auctiontype"));
        long method = num(r.p("deposittype", "1"));
        boolean ar = arabic(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> i : ledger(user)) {
            if (num(i.get("type")) != type || num(i.get("method")) != method) continue;
            long left = num(i.get("amount")) - num(i.get("refunded"));
            rows.add(Json.obj("id", i.get("id"), "transactionNumber", i.get("transactionNumber"), "amount", (double) left,
                    "status", left > 0 ? (ar ? "نشط" : "Active") : (ar ? "مسترد" : "Refunded"), "statusColor", left > 0 ? "#2E7D32" : "#9E9E9E", "statusId", left > 0 ? 1L : 2L,
                    "transactionDate", i.get("date"), "isRefundable", left > 0 ? 1L : 0L, "openCheque", 0L,
                    "managerCheque", type == 9 && method == 2 ? 1L : 0L, "onlineReferenceNo", i.get("transactionNumber")));
        }
        long bank = held(ledger(user), type, 1);
        long requests = listOf(user, "refunds").stream().filter(f -> num(((Map<?, ?>) f).get("type")) == type && num(((Map<?, ?>) f).get("method")) == method).count();
        return ok("Deposits", rows, "Bank", Json.obj("amount", (double) bank, "refundableAmount", (double) Math.min(bank, refundableTotal(user, type)),
                "refundRequestCount", requests));
    }

    Map<String, Object> itemByNumber(Map<String, Object> user, String number) {
        for (Map<String, Object> i : ledger(user)) if (str(i.get("transactionNumber")).equals(number)) return i;
        return null;
    }

    /** ChequeInfoDetails of a cheque deposit item (transactionno). */
    Object chequeInfo(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> item = itemByNumber(user, r.p("transactionno", ""));
        if (item == null || num(item.get("method")) != 2) return error("404", "Cheque not found.", "لم يتم العثور على الشيك.");
        return ok("CheckNumber", item.get("transactionNumber"), "CheckType", num(item.get("type")) == 9 ? "Manager's cheque" : "Cheque",
                "CheckDetails", item.getOrDefault("bank", ""), "Amount", String.valueOf(num(item.get("amount")) - num(item.get("refunded"))));
    }

    /**
     * A refund of a deposit type (auctiontype) to the way it was paid: by the item's transaction
     * number (card, cheque) or, for bank deposits, to a saved bank account (bankid). The amount
     * must be more than 0 and at most what is refundable; it leaves the deposit at once and the
     * refund is listed "Under process".
     */
    Object refundRequest(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long type = depositType(r.p("auctiontype"));
        long amount = (long) Double.parseDouble(r.p("amount", "0").replace(",", ""));
        Map<String, Object> item = r.p("transactionno", null) == null ? null : itemByNumber(user, r.p("transactionno"));
        Object bank = null;
        if (item == null) {
            bank = listOf(user, "bankAccounts").stream().filter(b -> num(((Map<?, ?>) b).get("BankId")) == num(r.p("bankid", "-1"))).findFirst().orElse(null);
            if (bank == null) return error("404", "Please choose a bank account for the refund.", "يرجى اختيار حساب بنكي للاسترداد.");
        }
        long available = Math.min(refundableTotal(user, type), item == null ? held(ledger(user), type, 1) : num(item.get("amount")) - num(item.get("refunded")));
        if (amount <= 0 || amount > available) {
            return error("450", "The refund amount must be between 1 and " + available + ".", "يجب أن يكون مبلغ الاسترداد بين 1 و " + available + ".");
        }
        takeFromItems(user, type, item, amount);
        listOf(user, "refunds").add(Json.obj("id", (long) listOf(user, "refunds").size() + 1, "type", type, "method", num(r.p("deposittype", "1")),
                "item", item == null ? null : item.get("id"), "amount", amount, "bank", bank, "status", "Under process",
                "transactionNumber", "RF-" + (listOf(user, "refunds").size() + 1), "date", date(store.now())));
        return ok("Message", "lblRefundReqSubmissionMsg");
    }

    /** Lowers the deposit by amount, taken from one item or from the bank items in turn. */
    void takeFromItems(Map<String, Object> user, long type, Map<String, Object> item, long amount) {
        long left = amount;
        for (Map<String, Object> i : ledger(user)) {
            if (left == 0) break;
            if (item != null ? i != item : num(i.get("type")) != type || num(i.get("method")) != 1) continue;
            long take = Math.min(left, num(i.get("amount")) - num(i.get("refunded")));
            i.put("refunded", num(i.get("refunded")) + take);
            left -= take;
        }
        changeDeposit(user, type, -amount);
    }

    /** RefundDetailsList: the refunds of a deposit type and way of paying. */
    Object refundDetails(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long type = depositType(r.p("auctiontype"));
        boolean ar = arabic(r);
        List<Object> rows = new ArrayList<>();
        for (Object o : listOf(user, "refunds")) {
            Map<?, ?> f = (Map<?, ?>) o;
            if (num(f.get("type")) != type || num(f.get("method")) != num(r.p("deposittype", "1"))) continue;
            rows.add(Json.obj("id", f.get("id"), "amount", (double) num(f.get("amount")), "transactionNumber", f.get("transactionNumber"),
                    "transactionDate", f.get("date"), "status", ar && "Under process".equals(f.get("status")) ? "قيد المعالجة" : f.get("status"), "statusColor", "#F5A623"));
        }
        return ok("Refunds", rows);
    }

    /**
     * The older refund, step one: checks the amount against the deposit item (depositid) or the
     * deposit type, and answers a confirm id; nothing changes until it is confirmed.
     */
    Object requestRefund(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long amount = num(r.p("amount", "0"));
        Map<String, Object> item = null;
        for (Map<String, Object> i : ledger(user)) if (num(i.get("id")) == num(r.p("depositid", "-1"))) item = i;
        long type = item != null ? num(item.get("type")) : depositType(r.p("auctiontype"));
        long available = Math.min(refundableTotal(user, type), item != null ? num(item.get("amount")) - num(item.get("refunded")) : Long.MAX_VALUE);
        if (amount <= 0 || amount > available) {
            return error("450", "The refund amount must be between 1 and " + available + ".", "يجب أن يكون مبلغ الاسترداد بين 1 و " + available + ".");
        }
        long confirmId = listOf(user, "refundConfirms").size() + 1L;
        listOf(user, "refundConfirms").add(Json.obj("confirmId", confirmId, "type", type, "item", item == null ? null : item.get("id"), "amount", amount));
        return ok("confirmId", confirmId);
    }

    /** The older refund, step two: the confirmed amount leaves the deposit and is listed. */
    Object confirmRefund(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        for (Object o : listOf(user, "refundConfirms")) {
            @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
            if (num(c.get("confirmId")) != num(r.p("confirmid", "-1")) || c.containsKey("done")) continue;
            Map<String, Object> item = null;
            for (Map<String, Object> i : ledger(user)) if (c.get("item") != null && num(i.get("id")) == num(c.get("item"))) item = i;
            long type = num(c.get("type"));
            long amount = num(c.get("amount"));
            if (amount > refundableTotal(user, type)) return error("450", "Your deposit has changed, please try again.", "تغير تأمينك، يرجى المحاولة مرة أخرى.");
            if (item != null) takeFromItems(user, type, item, amount);
            else changeDeposit(user, type, -amount);
            c.put("done", true);
            listOf(user, "refunds").add(Json.obj("id", (long) listOf(user, "refunds").size() + 1, "type", type,
                    "method", item == null ? 1L : item.get("method"), "item", item == null ? null : item.get("id"), "amount", amount,
                    "status", "Under process", "transactionNumber", "RF-" + (listOf(user, "refunds").size() + 1), "date", date(store.now())));
            return ok("confirmId", c.get("confirmId"));
        }
        return error("404", "Refund request not found.", "لم يتم العثور على طلب الاسترداد.");
    }

    // ---- receipts -----------------------------------------------------------------------------

    /**
     * A bank transfer / deposit slip (multipart: amount, transactionnumber, transactiondate,
     * auctiontype, invoiceId for a checkout, and the picture). It waits for approval: the deposit
     * changes only when the finance team links it.
     */
    Object uploadReceipt(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long amount = (long) Double.parseDouble("0" + r.p("amount", "0").replace(",", "").replaceAll("[^0-9.]", ""));
        String number = r.p("transactionnumber", "");
        if (amount <= 0 || number.isEmpty() || r.files.isEmpty()) {
            return error("460", "Please give the amount, the reference number and a picture of the receipt.", "يرجى إدخال المبلغ ورقم المرجع وصورة الإيصال.");
        }
        for (Map<String, Object> slip : store.list("receipts")) {
            if (num(slip.get("BidderId")) == num(user.get("id")) && number.equals(slip.get("TransactionNumber"))) {
                return error("461", "This receipt was already uploaded.", "تم تحميل هذا الإيصال مسبقاً.");
            }
        }
        long id = store.nextId("receipts");
        boolean checkout = r.p("invoiceId", null) != null;
        Map<String, Object> slip = Json.obj("id", id, "Id", id, "BidderId", user.get("id"), "InvoiceId", checkout ? num(r.p("invoiceId")) : null,
                "Amount", amount, "AuctionTypeId", depositType(r.p("auctiontype")), "TransactionNumber", number,
                "TransactionDateTimeEn", r.p("transactiondate", ""), "TransactionDateTimeAr", r.p("transactiondate", ""),
                "UploadDateTimeEn", date(store.now()), "UploadDateTimeAr", date(store.now()), "Source", r.p("source", ""),
                "ImageLink", store.base + "/v2/receipts/" + id, "LinkedStatus", "Under approval", "LinkedStatusColor", "#F5A623",
                "PaymentTypeId", checkout ? 17L : 14L, "PaymentTypePhrase", checkout ? "lblPayment" : "lblDeposit");
        store.list("receipts").add(slip);
        store.list("receiptImages").add(Json.obj("id", id, "bytes", r.files.values().iterator().next()));
        return ok("Message", "lblReceiptUploadSuccessMsg");
    }

    Object receiptImage(Req r) {
        Map<String, Object> image = store.find("receiptImages", "id", num(r.var("id")));
        return image == null ? new StubServer.Reply(404, error("404", "Not found", "غير موجود"))
                : new StubServer.Reply(200, image.get("bytes"), "image/jpeg");
    }

    /** UploadedReceiptList: the user's slips, newest first, their status in the call's language. */
    Object receipts(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        boolean ar = arabic(r);
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> slip : store.list("receipts")) {
            if (num(slip.get("BidderId")) != num(user.get("id"))) continue;
            Map<String, Object> shown = new LinkedHashMap<>(slip);
            if (ar) shown.put("LinkedStatus", "Approved".equals(slip.get("LinkedStatus")) ? "معتمد" : "Under approval".equals(slip.get("LinkedStatus")) ? "قيد الاعتماد" : slip.get("LinkedStatus"));
            mine.add(0, shown);
        }
        return ok("UploadedReceipt", mine);
    }

    /**
     * PaymentHistory of the user's statements of purchase (invoiceId: one of them): the payments made
     * on each (its "payments") and its bank transfer slips once approved, in the call's language.
     */
    Object paymentHistory(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        boolean ar = arabic(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> sop : store.list("sops")) {
            if (num(sop.get("user")) != num(user.get("id")) || (r.p("invoiceId", null) != null && num(sop.get("id")) != num(r.p("invoiceId")))) continue;
            for (Object o : listOf(sop, "payments")) {
                @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) o;
                long at = p.get("at") != null ? num(p.get("at")) : store.now() - 86400 * num(p.get("daysAgo"));
                rows.add(Json.obj("PaymentMethod", p.get(ar ? "methodAr" : "methodEn"), "PaymentDate", date(at), "Amount", ((Number) p.get("amount")).doubleValue()));
            }
            for (Map<String, Object> slip : store.list("receipts")) {
                if (num(slip.get("InvoiceId")) == num(sop.get("id")) && "Approved".equals(slip.get("LinkedStatus"))) {
                    rows.add(Json.obj("PaymentMethod", ar ? "تحويل بنكي" : "Bank transfer", "PaymentDate", slip.get("UploadDateTimeEn"), "Amount", (double) num(slip.get("Amount"))));
                }
            }
        }
        return ok("InvoicePayments", rows);
    }

    /** Records a request of the older deposit screens (bank details by sms / e-mail, a call back). */
    Object note(Req r, String list, String message) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        listOf(user, list).add(Json.obj("mode", r.p("mode", ""), "at", store.now()));
        return ok("Message", message);
    }

    // ---- bank accounts --------------------------------------------------------------------------

    Object bankAccounts(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        return ok("BankDetails", listOf(user, "bankAccounts"));
    }

    Object deleteBankAccount(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        boolean removed = listOf(user, "bankAccounts").removeIf(b -> str(((Map<?, ?>) b).get("BankId")).equals(r.p("bankid", "")));
        return removed ? ok("Message", "lblBankAccountDeleted") : error("404", "Bank account not found.", "لم يتم العثور على الحساب البنكي.");
    }

    /**
     * A UAE IBAN (AE, 2 check digits, 3-digit bank code, 16-digit account number) whose check
     * digits hold and whose bank code is one of the data file's "ibanBanks".
     */
    Object ibanDetails(Req r) {
        if (user(r) == null) return sessionExpired();
        String iban = r.p("iban", "").replace(" ", "").toUpperCase(Locale.ROOT);
        Map<String, Object> bank = iban.matches("AE\\d{21}") && ibanValid(iban) ? store.find("ibanBanks", "code", iban.substring(4, 7)) : null;
        if (bank == null) return error("470", "Please enter a valid UAE IBAN.", "يرجى إدخال رقم آيبان إماراتي صحيح.");
        return ok("IBAN", iban, "BankName", bank.get("en"), "AccountNumber", iban.substring(7), "AccountHolderName", "");
    }

    static boolean ibanValid(String iban) {
        String moved = iban.substring(4) + iban.substring(0, 4);
        int rest = 0;
        for (char c : moved.toCharArray()) {
            int v = Character.isDigit(c) ? c - '0' : c - 'A' + 10;
            rest = (int) ((v < 10 ? rest * 10L + v : rest * 100L + v) % 97);
        }
        return rest == 1;
    }

    Object addBankAccount(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Object found = ibanDetails(r);
        if (((Map<?, ?>) found).get("IBAN") == null) return found;
        if (r.p("accHolderName", "").isEmpty()) return error("471", "Please enter the account holder's name.", "يرجى إدخال اسم صاحب الحساب.");
        String iban = str(((Map<?, ?>) found).get("IBAN"));
        if (listOf(user, "bankAccounts").stream().anyMatch(b -> iban.equals(((Map<?, ?>) b).get("IBAN")))) {
            return error("472", "This account is already saved.", "هذا الحساب محفوظ مسبقاً.");
        }
        long id = 1;
        for (Object b : listOf(user, "bankAccounts")) id = Math.max(id, num(((Map<?, ?>) b).get("BankId")) + 1);
        listOf(user, "bankAccounts").add(Json.obj("BankId", String.valueOf(id), "AccountHolderName", r.p("accHolderName"),
                "AccountNumber", ((Map<?, ?>) found).get("AccountNumber"), "IBAN", iban, "BankName", ((Map<?, ?>) found).get("BankName")));
        return ok("BankId", id);
    }

    // ---- paid inspection ------------------------------------------------------------------------

    /** The older details screen's request (ciaid / propertyid): listed as requested. */
    Object addInspection(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> lot = store.lot(num(r.p("ciaid", r.p("propertyid", "0"))));
        if (lot == null) return error("404", "Item not found.", "العنصر غير موجود.");
        requestInspection(user, num(lot.get("id")));
        return ok("Result", Json.obj("MessageEn", "Your inspection request has been received.", "MessageAr", "تم استلام طلب الفحص."));
    }

    static void requestInspection(Map<String, Object> user, long lot) {
        if (listOf(user, "inspections").stream().noneMatch(i -> num(((Map<?, ?>) i).get("lot")) == lot)) {
            listOf(user, "inspections").add(Json.obj("lot", lot, "Status", 1L));
        }
    }

    /**
     * The details' "PaidInspectionRequest" for a car lot and a user: the price (settings
     * paidInspectionAmount and paidInspectionVat) and the user's request status (0 none, 1 requested).
     */
    public static Map<String, Object> paidInspection(Store store, Map<String, Object> user, long lot) {
        long status = user == null ? 0 : listOf(user, "inspections").stream().filter(i -> num(((Map<?, ?>) i).get("lot")) == lot)
                .map(i -> num(((Map<?, ?>) i).get("Status"))).findFirst().orElse(0L);
        return Json.obj("Amount", num(store.map("settings").getOrDefault("paidInspectionAmount", 250L)),
                "Vat", num(store.map("settings").getOrDefault("paidInspectionVat", 13L)), "Status", status, "InspectionReport", null);
    }

    // ---- card payments: the payment site ----------------------------------------------------------

    /** The saved cards, as a plain list. */
    Object cards(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return new StubServer.Reply(401, sessionExpired());
        return listOf(user, "cards");
    }

    Object deleteCard(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        boolean removed = listOf(user, "cards").removeIf(c -> num(((Map<?, ?>) c).get("id")) == num(r.p("cardid", "-1")));
        return Json.obj("IsSuccess", removed, "Message", removed ? "lblCardDeletedSuccessfully" : "lblCardNotDeleted");
    }

    /**
     * Starts a payment: PType (Deposit, DirectSale, PaidInspection, Checkout), AuctionType, Amount, ids (the
     * cart items "type-id,...", the inspected lot or the statement "{SOP id}-{link id}"), cardid for a saved card.
     * The amount must be what is owed (the cart's total with fees, the inspection's price, the statement's whole dirhams of its
     * balance or, where it allows partial payment, a part of it) or, for a deposit, at least settings.minDeposit. A refusal is told in the call's language.
     */
    Object initiatePayment(Req r) {
        Map<String, Object> user = user(r);
        boolean ar = arabic(r);
        if (user == null) return Json.obj("IsSuccess", false, "Message", ar ? "انتهت جلستك، يرجى تسجيل الدخول مرة أخرى." : "Your session has expired, please sign in again.");
        String pType = r.p("PType", "");
        long amount = num(r.p("Amount", "0"));
        long owed;
        if ("DirectSale".equals(pType)) {
            Map<?, ?> summary = (Map<?, ?>) cart(r, true);
            owed = num(summary.get("totalamount"));
            if (summary.get("Fees") != null) for (Object f : (List<?>) summary.get("Fees")) owed += num(((Map<?, ?>) f).get("Amount"));
            if (num(summary.get("count")) == 0) return Json.obj("IsSuccess", false, "Message", ar ? "سلتك فارغة أو انتهى وقتها." : "Your cart is empty or its time ran out.");
        } else if ("PaidInspection".equals(pType)) {
            Map<?, ?> price = paidInspection(store, user, num(r.p("ids", "0")));
            owed = num(price.get("Amount")) + num(price.get("Vat"));
            if (store.lot(num(r.p("ids", "0"))) == null) return Json.obj("IsSuccess", false, "Message", ar ? "لم يتم العثور على المنتج." : "Item not found.");
        } else if ("Checkout".equals(pType)) {
            Map<String, Object> sop = statement(user, r.p("ids", ""));
            if (sop == null) return Json.obj("IsSuccess", false, "Message", ar ? "لم يتم العثور على بيان الشراء هذا." : "This statement of purchase was not found.");
            double balance = checkout.amounts(sop).get("balance");
            // the app sends the whole balance in dirhams, or the part the buyer chose where the statement allows it
            owed = num(sop.get("allowPartial")) == 1 && amount > 0 && amount <= balance ? amount : (long) balance;
            if (owed == 0) return Json.obj("IsSuccess", false, "Message", "lblNothingLeftToPay");
        } else if ("Deposit".equals(pType)) {
            long min = num(store.map("settings").getOrDefault("minDeposit", 1000L));
            if (amount < min) return Json.obj("IsSuccess", false, "Message", ar ? "الحد الأدنى للتأمين " + min + " درهم." : "The minimum deposit is AED " + min + ".");
            owed = amount;
        } else {
            return Json.obj("IsSuccess", false, "Message", ar ? "نوع دفع غير معروف." : "Unknown payment.");
        }
        if (amount != owed) return Json.obj("IsSuccess", false, "Message", ar ? "يجب أن يكون المبلغ " + owed + " درهم." : "The amount must be AED " + owed + ".");
        long ppid = store.nextId("payments");
        String token = UUID.randomUUID().toString().replace("-", "");
        store.list("payments").add(Json.obj("id", ppid, "user", user.get("id"), "pType", pType, "auctionType", r.p("AuctionType", "0"),
                "amount", amount, "ids", r.p("ids", ""), "cardid", r.p("cardid", null), "token", token,
                "merchantRef", "EA-" + ppid, "state", "STARTED"));
        return Json.obj("IsSuccess", true, "AccessToken", token, "ConfigId", 1L, "EmailAddress", user.get("email"),
                "OrderReference", "EA-" + ppid, "OutletId", "outlet-1", "PPId", ppid, "PaymentURL", store.base + "/v2/gateway");
    }

    Object setOrderReference(Req r) {
        Map<String, Object> payment = store.find("payments", "id", num(r.p("PPId", "0")));
        if (payment == null || !r.p("OrderRef", "").equals(payment.get("ref"))) return Json.obj("Result", "NOT_FOUND");
        return Json.obj("Result", "OK");
    }

    /**
     * Finalises the payment of a gateway order (Ref) whose card was accepted: a deposit raises the
     * user's deposit (and so the bidding limit), a direct sale moves the cart items to the
     * purchases, a paid inspection is listed as requested, a statement's payment is added to its
     * payments (its paid amount, balance and payment history); a new card is saved.
     */
    Object finalisePayment(Req r) {
        Map<String, Object> payment = store.find("payments", "ref", r.p("Ref", ""));
        if (payment == null || !"CARD_ACCEPTED".equals(payment.get("state"))) return Json.obj("IsSuccess", false, "Message", "lblPaymentError");
        Map<String, Object> user = store.find("users", "id", payment.get("user"));
        long amount = num(payment.get("amount"));
        String pType = str(payment.get("pType"));
        if ("Deposit".equals(pType)) {
            long type = depositType(str(payment.get("auctionType")));
            List<Map<String, Object>> items = ledger(user);
            items.add(depositItem(items, type, 3, amount, str(payment.get("ref"))));
            changeDeposit(user, type, amount);
        } else if ("DirectSale".equals(pType)) {
            for (Map<String, Object> entry : heldCart(user)) {
                listOf(user, "purchases").add(Json.obj("lot", entry.get("lot"), "price", num(store.lot(num(entry.get("lot"))).get("currentPrice")),
                        "payment", payment.get("ref"), "date", date(store.now())));
            }
            listOf(user, "cart").clear();
            user.remove("cartExtended");
        } else if ("Checkout".equals(pType)) {
            Map<String, Object> sop = statement(user, str(payment.get("ids")));
            double rest = checkout.amounts(sop).get("balance") - amount;
            listOf(sop, "payments").add(Json.obj("methodEn", "Card", "methodAr", "بطاقة", "amount", amount, "at", store.now()));
            // the app pays in whole dirhams: a payment of all but the fils of the balance settles it, the fils written off
            if (rest > 0 && rest < 1) listOf(sop, "payments").add(Json.obj("methodEn", "Rounding", "methodAr", "تقريب", "amount", rest, "at", store.now()));
        } else {
            requestInspection(user, num(payment.get("ids")));
        }
        @SuppressWarnings("unchecked") Map<String, Object> card = (Map<String, Object>) payment.get("newCard");
        if (card != null && listOf(user, "cards").stream().noneMatch(c -> card.get("maskedPan").equals(((Map<?, ?>) c).get("maskedPan")))) {
            long id = 1;
            for (Object c : listOf(user, "cards")) id = Math.max(id, num(((Map<?, ?>) c).get("id")) + 1);
            card.put("id", id);
            listOf(user, "cards").add(card);
        }
        payment.put("state", "PURCHASED");
        return Json.obj("IsSuccess", true);
    }

    /** The user's statement of purchase of a card payment's ids ("{SOP id}-{payment link id}"), or null. */
    Map<String, Object> statement(Map<String, Object> user, String ids) {
        Map<String, Object> sop = store.find("sops", "id", num(ids.split("-")[0]));
        return sop != null && num(sop.get("user")) == num(user.get("id")) ? sop : null;
    }

    // ---- card payments: the gateway ------------------------------------------------------------------

    /** The payment of the call's "Authorization: Bearer" token, or of the order in the path. */
    Map<String, Object> payment(Req r) {
        String auth = r.headers.getOrDefault("Authorization", "");
        if (r.var("ref") != null) return store.find("payments", "ref", r.var("ref"));
        return auth.startsWith("Bearer ") ? store.find("payments", "token", auth.substring(7)) : null;
    }

    static StubServer.Reply gatewayError(int code, String message) {
        return new StubServer.Reply(code, Json.obj("code", (long) code, "message", message, "errors", List.of(Json.obj("localizedMessage", message))));
    }

    /** Creates the gateway order of a started payment, with its links. */
    Object createOrder(Req r) {
        Map<String, Object> payment = payment(r);
        if (payment == null) return gatewayError(401, "Not authorised");
        String ref = UUID.randomUUID().toString();
        payment.put("ref", ref);
        payment.put("code", UUID.randomUUID().toString().replace("-", ""));
        String order = store.base + "/v2/gateway/orders/" + ref;
        return Json.obj("_id", "urn:order:" + ref, "reference", ref, "outletId", r.var("outlet"), "merchantOrderReference", payment.get("merchantRef"),
                "amount", Json.obj("currencyCode", "AED", "value", num(payment.get("amount")) * 100), "formattedAmount", "AED " + payment.get("amount"),
                "paymentMethods", Json.obj("card", List.of("VISA", "MASTERCARD")),
                "_links", Json.obj("payment-authorization", Json.obj("href", order + "/payment-authorization"),
                        "payment", Json.obj("href", order + "/pay?code=" + payment.get("code"))),
                "_embedded", Json.obj("payment", List.of(Json.obj("_links", Json.obj(
                        "self", Json.obj("href", order), "payment:card", Json.obj("href", order + "/card"),
                        "payment:saved-card", Json.obj("href", order + "/saved-card"),
                        "payment:samsung_pay", Json.obj("href", order + "/samsung-pay"))))));
    }

    /** Authorises paying the order with the code of its payment link. */
    Object authorise(Req r) {
        Map<String, Object> payment = payment(r);
        if (payment == null || !r.p("code", "").equals(payment.get("code"))) return gatewayError(403, "Not authorised");
        payment.put("state", "AUTHORISED_TO_PAY");
        return Json.obj("orderRef", payment.get("ref"), "outletRef", "outlet-1",
                "_links", Json.obj("cnp:order", Json.obj("href", store.base + "/v2/gateway/orders/" + payment.get("ref"))));
    }

    /**
     * Pays by a new card (pan, expiry "yyyy-MM", cvv, cardholderName) or a saved one (cardToken):
     * the number must pass the Luhn check and the card must not have expired; the card issuer then
     * asks for 3-D Secure 2.
     */
    Object payByCard(Req r, boolean saved) {
        Map<String, Object> payment = payment(r);
        if (payment == null || !"AUTHORISED_TO_PAY".equals(payment.get("state"))) return gatewayError(403, "Not authorised");
        Map<String, Object> user = store.find("users", "id", payment.get("user"));
        String expiry = r.p("expiry", "");
        if (saved) {
            Object card = listOf(user, "cards").stream().filter(c -> r.p("cardToken", "").equals(((Map<?, ?>) c).get("cardToken"))).findFirst().orElse(null);
            if (card == null) return gatewayError(400, "lblInvalidCard");
            expiry = str(((Map<?, ?>) card).get("expiry"));
        } else {
            String pan = r.p("pan", "");
            if (!luhn(pan)) return gatewayError(400, "lblInvalidCardNumber");
            payment.put("newCard", Json.obj("maskedPan", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4), "expiry", expiry,
                    "cardholderName", r.p("cardholderName", ""), "scheme", pan.startsWith("4") ? "VISA" : "MASTERCARD",
                    "cardToken", UUID.randomUUID().toString().replace("-", "")));
        }
        if (!expiry.matches("\\d{4}-\\d{2}") || expiry.compareTo(new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date(store.now() * 1000))) < 0) {
            return gatewayError(400, "lblCardExpired");
        }
        if (!r.p("cvv", "000").matches("\\d{3,4}")) return gatewayError(400, "lblInvalidCVV");
        payment.put("state", "CARD_ACCEPTED");
        String order = store.base + "/v2/gateway/orders/" + payment.get("ref");
        return Json.obj("state", "AWAIT_3DS",
                "3ds2", Json.obj("messageVersion", "2.2.0", "threeDSMethodURL", order + "/3ds2/method", "threeDSServerTransID", UUID.randomUUID().toString(),
                        "directoryServerID", "A000000003", "threeDSMethodData", "", "threeDSMethodNotificationURL", order + "/3ds2/notification"),
                "_links", Json.obj("cnp:3ds2-authentication", Json.obj("href", order + "/3ds2/authentications"),
                        "cnp:3ds2-challenge-response", Json.obj("href", order + "/3ds2/challenge-response")));
    }

    static boolean luhn(String pan) {
        if (!pan.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String date(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        return f.format(new Date(epochSeconds * 1000));
    }
}
