// Stand-in for the app's server: purchases, statements of purchase (SOPs), plate owners, delivery and pickup, car checkout.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static stubserver.Store.listOf;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * stubs/data/checkout.json: "sops" [{id, number, user, auctionNo, auctionType, apiTag, template,
 * issuedDaysAgo, dueInDays, fees [{Id, TitleEn, TitleAr, perItem}], vatPercent, payments, allowPartial,
 * items [{lot, allowDelivery, hyazaOrigins, deliveryStatus, ...}]}], the won lots they bill
 * (ended, highestBidder = the user), "checkoutSeed" (per e-mail, copied into that user: the
 * direct-sale "purchases" [{lot, price, payment, date, owner, address, shipment}], the same list
 * that a paid cart adds to) and "checkoutSettings" (delivery charges, slots, pickup branches).
 * A SOP's total is the lots' prices plus its fees (per item) and their VAT (to the fils) plus the charges of the
 * deliveries requested; paid is the sum of its "payments" [{methodEn, methodAr, amount, daysAgo or at}]
 * plus the receipts of it that were approved; the balance
 * is what is left. Receipts waiting for review (PaymentsHandler's "receipts") count as pending.
 */
public class CheckoutHandler extends Handler {

    @Override
    @SuppressWarnings("unchecked")
    protected void register(StubServer s) {
        for (Map.Entry<String, Object> seed : store.map("checkoutSeed").entrySet()) {
            Map<String, Object> user = store.find("users", "email", seed.getKey());
            if (user == null) continue;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.getValue()).entrySet()) {
                if (e.getValue() instanceof List) listOf(user, e.getKey()).addAll(0, (List<Object>) e.getValue());
                else user.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        for (Map<String, Object> sop : store.list("sops")) {
            Map<String, Object> user = store.find("users", "id", num(sop.get("user")));
            if (user != null && num(sop.get("template")) == 4) for (Map<String, Object> item : items(sop)) services(user, lot(item));
        }
        s.on("account/GetMyPurchases", this::myPurchases);
        s.on("account/GetPurchaseDetails", this::purchaseDetails);
        s.on("checkout/getmypurchases", this::mySops);
        s.on("checkout/{tag}/getauctiondetails", this::sopDetails);
        s.on("checkout/{tag}/getcheckoutdetails", this::sopDetails);
        s.on("checkout/{tag}/selectowner", this::selectOwner);
        s.on("checkout/{tag}/getbankinfo", r -> ok("Banks", store.list("eaBanks")));
        s.on("account/getpurchasebreakdown", this::breakdown);
        s.on("checkout/cars/gettrackinglink", this::trackingLink);
        s.on("checkout/track/{shipment}", this::trackingPage);
        s.on("checkout/{tag}/pickuplocations", r -> ok("Cities", pickupCities()));
        s.on("account/selectdeliveryaddress", this::selectDeliveryAddress);
        s.on("carsonline/updatehyazaorigin", this::updateHyazaOrigin);
        s.on("checkout/cars/getexportcountries", r -> ok("ExportCountries", exportCountries()));
        s.on("checkout/cars/getexportcountrydetails", this::exportCountryDetails);
        s.on("checkout/cars/createdeliveryrequest", this::createDeliveryRequest);
        s.on("checkout/cars/getrecoveryprice", this::recoveryPriceAt);
        s.on("checkout/cars/getrecoverypricefromaddress", r -> recoveryPrice(r, find(uaeCities(), "CityId", r.p("CityId", "-1")), null));
        s.on("checkout/cars/getrecoverypricefromaddressid", this::recoveryPriceFromAddress);
        s.on("checkout/cars/getaddressdetailsfromgeo", this::addressFromGeo);
        s.on("checkout/cars/getcityareabycityid", r -> ok("results", List.of(areaField(find(uaeCities(), "CityId", r.p("CityId", "-1")), null))));
        s.on("common/gettimeslots", r -> ok("Slots", slots()));
        s.on("checkout/cars/generatedeliveryrequest", this::generateDelivery);
        s.on("checkout/cars/getordersummary", this::orderSummary);
        s.on("checkout/cars/createkeyrequest", r -> serviceRequest(r, "keyRequests", r.p("requestList", "")));
        s.on("checkout/cars/createpolishrequest", r -> serviceRequest(r, "polishRequests", "polish"));
        s.on("checkout/cars", r -> invoices(r, null));
        s.on("checkout/{tag}", r -> invoices(r, r.var("tag")));
        s.on("checkout/{tag}/getcheckoutlist", r -> invoices(r, r.var("tag")));
        s.on("checkout/cars/getdeliveryrequestforconfirm", this::deliveryRequestForConfirm);
        s.on("checkout/cars/confirmdeliveryrequest", this::confirmDeliveryRequest);
        s.on("checkout/invoice/{id}", this::invoicePdf);
        s.on("checkout/webpay", this::webPayPage);
        s.on("checkout/webpay/pay", this::webPay);
        s.on("checkout/web/purchases", this::webPurchases);
        s.on("checkout/cars/bankdepinfo", this::bankDepositInfo);
        s.on("checkout/cars/sendbankdetails", this::sendBankDetails);
        s.on("checkout/cars/getcarsdeliveryaddress", this::carsDeliveryAddress);
        s.on("checkout/cars/updatecarsdeliveryaddress", this::updateCarsDeliveryAddress);
        s.on("checkout/cars/getdeliverydates", this::deliveryDates);
        s.on("checkout/cars/getdeliverytimesbydate", this::deliveryTimes);
        s.on("checkout/cars/generatemultipledeliveryrequest", this::generateDeliveries);
    }

    // ---- helpers ------------------------------------------------------------------------------

    static String date(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        return f.format(new Date(epochSeconds * 1000));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> m(Object o) {
        return (Map<String, Object>) o;
    }

    static Map<String, Object> find(List<Object> list, String field, Object value) {
        for (Object o : list) {
            if (value != null && num(m(o).get(field)) == num(value)) return m(o);
        }
        return null;
    }

    /** The user's SOP of the call's invoiceId (or invid), else of its auctionid (its auction number), or null. */
    Map<String, Object> sop(Req r, Map<String, Object> user) {
        String id = r.p("invoiceId", r.p("invid", "")).replaceAll("\\D", "");
        for (Map<String, Object> sop : store.list("sops")) {
            if (num(sop.get("user")) != num(user.get("id"))) continue;
            if (id.isEmpty() ? num(sop.get("auctionNo")) == num(r.p("auctionid", "-1")) : num(sop.get("id")) == num(id)) return sop;
        }
        return null;
    }

    /** The user's SOP item of a lot, with its SOP, or null. */
    Object[] itemOfLot(Map<String, Object> user, long lot) {
        for (Map<String, Object> sop : store.list("sops")) {
            if (num(sop.get("user")) != num(user.get("id"))) continue;
            for (Map<String, Object> item : items(sop)) if (num(item.get("lot")) == lot) return new Object[]{sop, item};
        }
        return null;
    }

    static Map<String, Object> notFound() {
        return error("404", "This statement of purchase was not found.", "كشف الشراء غير موجود.");
    }

    List<Map<String, Object>> items(Map<String, Object> sop) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : listOf(sop, "items")) out.add(m(o));
        return out;
    }

    Map<String, Object> lot(Map<String, Object> item) {
        return store.lot(num(item.get("lot")));
    }

    double vat(long amount, Map<String, Object> sop) {
        return amount * num(sop.getOrDefault("vatPercent", 0L)) / 100.0;
    }

    /** The fees of one item of the SOP, without VAT. */
    long itemFees(Map<String, Object> sop) {
        long sum = 0;
        for (Object f : listOf(sop, "fees")) sum += num(m(f).get("perItem"));
        return sum;
    }

    /** The delivery charge of an item (with VAT), once its delivery was requested. */
    static long deliveryCharge(Map<String, Object> item) {
        return num(item.get("deliveryCharge"));
    }

    /** The receipts uploaded for the SOP, by their review state. */
    long receipts(Map<String, Object> sop, String state) {
        long sum = 0;
        for (Map<String, Object> slip : store.list("receipts")) {
            if (num(slip.get("InvoiceId")) == num(sop.get("id")) && state.equals(slip.get("LinkedStatus"))) sum += num(slip.get("Amount"));
        }
        return sum;
    }

    /** total, paid, pending, balance and the parts of the total. */
    Map<String, Double> amounts(Map<String, Object> sop) {
        long prices = 0, fees = 0, delivery = 0;
        for (Map<String, Object> item : items(sop)) {
            prices += num(lot(item).get("currentPrice"));
            fees += itemFees(sop);
            delivery += deliveryCharge(item);
        }
        delivery += num(sop.get("deliveryCharge"));
        double total = prices + fees + vat(fees, sop) + delivery;
        double paid = receipts(sop, "Approved");
        for (Object p : listOf(sop, "payments")) paid += ((Number) m(p).get("amount")).doubleValue();
        Map<String, Double> a = new LinkedHashMap<>();
        a.put("prices", (double) prices);
        a.put("fees", (double) fees);
        a.put("vat", vat(fees, sop));
        a.put("delivery", (double) delivery);
        a.put("total", total);
        a.put("paid", paid);
        a.put("pending", (double) receipts(sop, "Under approval"));
        a.put("balance", Math.max(0, total - paid));
        return a;
    }

    /** What is left to pay for each item (lot): the SOP's payments cover its items in order. */
    Map<Long, Double> outstanding(Map<String, Object> sop) {
        Map<Long, Double> out = new LinkedHashMap<>();
        double paid = amounts(sop).get("paid");
        for (Map<String, Object> item : items(sop)) {
            double cost = num(lot(item).get("currentPrice")) + itemFees(sop) + vat(itemFees(sop), sop) + deliveryCharge(item);
            double covered = Math.max(0, Math.min(cost, paid));
            paid -= covered;
            out.put(num(item.get("lot")), cost - covered);
        }
        return out;
    }

    long issued(Map<String, Object> sop) {
        return store.now() - 86400 * num(sop.get("issuedDaysAgo"));
    }

    String dueDate(Map<String, Object> sop) {
        return date(issued(sop) + 86400 * num(sop.get("dueInDays")));
    }

    boolean isPlates(Map<String, Object> sop) {
        return num(sop.get("template")) == 1;
    }

    /** The web page that takes the payment of a SOP when card payment in the app is off. */
    String paymentLink(Map<String, Object> sop) {
        return store.base + "/v2/checkout/webpay?invoiceId=" + sop.get("id") + "&lang={0}&callback={0}&amount={0}";
    }

    boolean isMobiles(Map<String, Object> sop) {
        return num(sop.get("template")) == 11;
    }

    /** A won mobile number as the statements list it (MobileSOPItem): its code and the number after it. */
    Map<String, Object> mobileItem(Map<String, Object> lot) {
        String code = str(lot.get("code")), number = str(lot.get("mobileNumber"));
        String rest = number.startsWith(code) ? number.substring(code.length()).trim() : number;
        return Json.obj("Number", rest, "Code", code, "MobileNumber", rest,
                "ItemType", 1L, "MobileCategoryId", num(lot.get("categoryId")), "AuctionTypeId", num(lot.get("type")));
    }

    /** A won mobile number on its statement (MobileDataDetails): what is left to pay for it and its status (phrase keys). */
    Map<String, Object> mobileDetails(Map<String, Object> sop, Map<String, Object> item) {
        Map<String, Object> lot = lot(item);
        double left = outstanding(sop).get(num(item.get("lot")));
        Map<String, Object> out = mobileItem(lot);
        out.putAll(Json.obj("CategoryID", num(lot.get("categoryId")), "mobileID", lot.get("id"), "nameEn", lot.get("nameEn"), "nameAr", lot.get("nameAr"),
                "AuctionInfo", jobOrder(auctionInfo(sop, lot), item, left),
                "ActivationStatus", left > 0 ? "lblNotPaid" : "lblPaid", "ActivationStatusColor", left > 0 ? "clrStatusNotPaid" : "clrStatusPaid"));
        return out;
    }

    Map<String, Object> plateItem(Map<String, Object> sop, Map<String, Object> item, Map<String, Object> user) {
        Map<String, Object> lot = lot(item);
        Map<String, Object> owner = find(listOf(user, "owners"), "OID", item.get("owner"));
        return Json.obj("plateNumber", lot.get("plateNumber"), "plateCode", lot.get("plateCode"), "plateId", lot.get("id"),
                "isBike", num(lot.get("isBike")), "isClassic", num(lot.get("isClassic")), "plateType", 1L,
                "cdnSuffixShortPlate", "AD", "cdnSuffixLongPlate", "AD", "isPrinted", num(item.get("printed")),
                "AuctionInfo", auctionInfo(sop, lot),
                "CheckOutInfo", Json.obj("OwnerID", owner == null ? 0L : owner.get("OID"), "Owner", owner == null ? "" : owner.get("Name"),
                        "OwnerTitleEn", "Owner", "OwnerTitleAr", "المالك", "StatusEn", "", "StatusAr", ""));
    }

    Map<String, Object> auctionInfo(Map<String, Object> sop, Map<String, Object> lot) {
        return Json.obj("lot", lot.get("id"), "itemid", lot.get("id"), "currentPrice", num(lot.get("currentPrice")),
                "minIncrement", num(lot.get("minIncrement")), "currencyEn", "AED", "currencyAr", "درهم", "VATPercent", num(sop.get("vatPercent")),
                "itemAuctionType", num(lot.get("type")), "approved", 1L, "endDate", 0L, "endDateEn", "Ended", "endDateAr", "انتهى");
    }

    // ---- direct-sale purchases ------------------------------------------------------------------

    /** The user's direct-sale purchases grouped into orders by their payment; order ids follow the list order. */
    Map<String, List<Map<String, Object>>> orders(Map<String, Object> user) {
        Map<String, List<Map<String, Object>>> orders = new LinkedHashMap<>();
        for (Object o : listOf(user, "purchases")) {
            orders.computeIfAbsent(str(m(o).get("payment")), k -> new ArrayList<>()).add(m(o));
        }
        return orders;
    }

    static long orderId(int index) {
        return 5001 + index;
    }

    /** The transfer fee paid with an order: settings.plateTransferFee for each plate in it. */
    long transferFee(List<Map<String, Object>> order) {
        long plates = 0;
        for (Map<String, Object> p : order) if (num(store.lot(num(p.get("lot"))).get("type")) != 11) plates++;
        return plates * num(store.map("settings").getOrDefault("plateTransferFee", 0L));
    }

    Map<String, Object> purchaseItem(Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> lot = store.lot(num(p.get("lot")));
        boolean mobile = num(lot.get("type")) == 11;
        Map<String, Object> owner = find(listOf(user, "owners"), "OID", p.get("owner"));
        Map<String, Object> address = find(listOf(user, "addresses"), "addressID", p.get("address"));
        return Json.obj("InvoiceId", str(p.get("payment")), "itemId", str(lot.get("id")), "Amount", num(p.get("price")),
                "AuctionTypeID", str(lot.get("type")), "AuctionTypeName", mobile ? "MOBILE_BUYNOW" : "AD_BUYNOW",
                "PlateNumber", mobile ? null : str(lot.get("plateNumber")), "PlateCode", mobile ? null : str(lot.get("plateCode")),
                "mobileNumber", mobile ? str(lot.get("mobileNumber")) : null, "categoryId", num(lot.get("categoryId")),
                "isBike", num(lot.get("isBike")), "cdnSuffixShortPlate", "AD", "cdnSuffixLongPlate", "AD",
                "OwnerID", owner == null ? null : str(owner.get("OID")), "OwnerName", owner == null ? null : owner.get("Name"),
                "AddressID", address == null ? null : str(address.get("addressID")),
                "AddressTitleEn", address == null ? null : address.get("title"), "AddressTitleAr", address == null ? null : address.get("title"));
    }

    /** Shipped (2) once a shipment number is set, else being prepared (1). */
    Object[] status(Map<String, Object> first) {
        return first.get("shipment") != null ? new Object[]{2L, "Shipped", "تم الشحن", "#3B7E3E"} : new Object[]{1L, "Processing", "قيد التجهيز", "#F5A623"};
    }

    Object myPurchases(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> out = new ArrayList<>();
        int index = 0;
        for (List<Map<String, Object>> order : orders(user).values()) {
            long total = transferFee(order);
            List<Object> details = new ArrayList<>();
            for (Map<String, Object> p : order) {
                total += num(p.get("price"));
                details.add(purchaseItem(p, user));
            }
            Object[] st = status(order.get(0));
            out.add(0, Json.obj("id", orderId(index++), "totalamount", total, "PaidAmount", total, "PaymentDate", order.get(0).get("date"),
                    "StatusType", st[0], "StatusEn", st[1], "StatusAr", st[2], "StatusColor", st[3],
                    "ExpectedDeliveryDate", order.get(0).get("shipment") != null ? date(store.now() + 2 * 86400) : null,
                    "ShipmentURL", shipmentUrl(order.get(0)), "PurchaseDetails", details));
        }
        return ok("Purchases", out);
    }

    String shipmentUrl(Map<String, Object> p) {
        return p.get("shipment") == null ? null : store.base + "/v2/checkout/track/" + p.get("shipment");
    }

    Object purchaseDetails(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        int index = 0;
        for (List<Map<String, Object>> order : orders(user).values()) {
            if (orderId(index++) != num(r.p("invoiceID", "0"))) continue;
            long total = 0;
            List<Object> details = new ArrayList<>();
            for (Map<String, Object> p : order) {
                total += num(p.get("price"));
                details.add(purchaseItem(p, user));
            }
            Map<String, Object> first = order.get(0);
            Map<String, Object> owner = find(listOf(user, "owners"), "OID", first.get("owner"));
            Object[] st = status(first);
            long fee = transferFee(order);
            List<Object> fees = new ArrayList<>();
            if (fee > 0) {
                fees.add(Json.obj("Id", 1L, "NamePhrase", "lblTransferFees", "Amount", fee, "HeadingEn", "Transfer fees", "HeadingAr", "رسوم النقل"));
            }
            Map<String, Object> address = withDisplay(find(listOf(user, "addresses"), "addressID", first.get("address")));
            return ok("Total", total, "StatusType", st[0], "ShipmentNumber", first.get("shipment"), "ShipmentURL", shipmentUrl(first),
                    "Owner", owner, "Address", address,
                    "Fees", fees, "PurchasesDetails", details);
        }
        return error("404", "This purchase was not found.", "عملية الشراء غير موجودة.");
    }

    /** A copy of a saved address with its two "display" lines (building and street, then area and city), or null. */
    static Map<String, Object> withDisplay(Map<String, Object> address) {
        if (address == null) return null;
        Map<String, Object> out = new LinkedHashMap<>(address);
        out.put("display", address.get("building") + ", " + address.get("street") + "\\n" + address.get("area") + ", " + address.get("city"));
        return out;
    }

    /** The shipment's tracking page (a plain web page). */
    Object trackingPage(Req r) {
        String html = "<html><head><title>Shipment " + r.var("shipment") + "</title></head><body><h1>Shipment " + r.var("shipment")
                + "</h1><p>On its way</p></body></html>";
        return new StubServer.Reply(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    // ---- statements of purchase ----------------------------------------------------------------

    /** The invoice of a SOP ({id}.pdf), as the statement's "download invoice" opens it: a one-page PDF of its items and amounts. */
    Object invoicePdf(Req r) {
        String id = r.var("id").replace(".pdf", "");
        Map<String, Object> sop = id.matches("\\d+") ? store.find("sops", "id", Long.parseLong(id)) : null;
        if (sop == null) return new StubServer.Reply(404, notFound());
        Map<String, Double> a = amounts(sop);
        List<String> lines = new ArrayList<>(List.of("Statement of purchase " + sop.get("number"), "Auction " + sop.get("auctionNo") + ", issued "
                + date(issued(sop)) + ", due " + dueDate(sop), ""));
        for (Map<String, Object> item : items(sop)) lines.add("Lot " + item.get("lot") + "  " + lot(item).get("titleEn") + "  AED " + num(lot(item).get("currentPrice")));
        lines.addAll(List.of("", "Fees AED " + aed(a.get("fees")), "VAT AED " + aed(a.get("vat")), "Delivery AED " + aed(a.get("delivery")),
                "Total AED " + aed(a.get("total")), "Paid AED " + aed(a.get("paid")), "Balance AED " + aed(a.get("balance"))));
        return new StubServer.Reply(200, SupportHandler.pdf(lines), "application/pdf");
    }

    /** GetMyPurchases: the user's SOPs, newest first, as AssetCheckOut. */
    Object mySops(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sop : store.list("sops")) {
            if (num(sop.get("user")) != num(user.get("id"))) continue;
            Map<String, Double> a = amounts(sop);
            List<Object> images = new ArrayList<>();
            List<Object> plates = new ArrayList<>();
            List<Object> mobiles = new ArrayList<>();
            for (Map<String, Object> item : items(sop)) {
                if (isPlates(sop)) plates.add(plateItem(sop, item, user));
                else if (isMobiles(sop)) mobiles.add(mobileItem(lot(item)));
                else images.add(lot(item).get("image"));
            }
            out.add(0, Json.obj("SOPId", sop.get("id"), "SOPNumber", sop.get("number"), "AuctionNo", sop.get("auctionNo"),
                    "APITag", sop.get("apiTag"), "ItemAuctionType", sop.get("auctionType"), "auctionTemplate", sop.get("template"),
                    "Date", date(issued(sop)), "DueDate", dueDate(sop), "Lots", (long) items(sop).size(),
                    "totalAmount", a.get("total"), "Paid", a.get("paid"), "Balance", a.get("balance"),
                    "Images", images, "PlateItems", isPlates(sop) ? plates : null, "MobileItems", isMobiles(sop) ? mobiles : null,
                    "EnableNetworkPayment", isPlates(sop) ? "0" : "1", "invoicePaymentLink", a.get("balance") > 0 ? paymentLink(sop) : ""));
        }
        return ok("Auctions", out);
    }

    /** CheckOutSOPDetails of one SOP: its items, amounts, delivery and payment settings. */
    Object sopDetails(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        Map<String, Double> a = amounts(sop);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : items(sop)) {
            list.add(isPlates(sop) ? plateItem(sop, item, user) : isMobiles(sop) ? mobileDetails(sop, item) : carItem(sop, item, a, r));
        }
        Map<String, Object> out = totals(a, "SOPId", sop.get("id"), "SOPNumber", sop.get("number"), "AuctionID", sop.get("auctionNo"),
                "TotalLots", (long) list.size(), "DueDate", dueDate(sop),
                "ViewInvoiceURLEn", store.base + "/v2/checkout/invoice/" + sop.get("id") + ".pdf",
                "ViewInvoiceURLAr", store.base + "/v2/checkout/invoice/" + sop.get("id") + ".pdf",
                "EnableDeliveryRequest", isPlates(sop) ? 0L : 1L,
                "PaymentLinkId", a.get("balance") > 0 ? "PL" + sop.get("id") : null,
                "invoicePaymentLink", a.get("balance") > 0 ? paymentLink(sop) : "",
                "Payments", Json.obj("PType", "Checkout", "AuctionType", str(sop.get("auctionType")), "BasePaymentURL", store.base + "/v2/pay",
                        "EnableNetworkPayment", isPlates(sop) ? "0" : "1"),
                "allowPartialPayment", num(sop.get("allowPartial")), "PendingReview", (double) a.get("pending"));
        if (isPlates(sop)) {
            out.put("Plates", list);
            out.put("DeliveryType", num(sop.get("deliveryType")));
            out.put("AddressId", num(sop.get("addressId")));
            out.put("Address", sop.get(arabic(r) && sop.get("deliveryTextAr") != null ? "deliveryTextAr" : "deliveryText"));
            out.put("GX", sop.get("GX"));
            out.put("GY", sop.get("GY"));
            out.put("Fees", List.of(
                    fee(1, "Total amount", "المبلغ الإجمالي", a.get("total"), null),
                    fee(2, "Paid", "المدفوع", a.get("paid"), null),
                    fee(3, "Outstanding", "المتبقي", a.get("balance"), "#CE0E2D")));
        } else {
            out.put(isMobiles(sop) ? "Mobiles" : "Cars", list);
        }
        return out;
    }

    /** A successful answer of the given fields and the SOP's amounts: total, paid and balance, with their titles. */
    static Map<String, Object> totals(Map<String, Double> a, Object... kv) {
        Map<String, Object> out = ok(kv);
        out.putAll(Json.obj("TotalAmount", (double) a.get("total"), "AmountPaid", (double) a.get("paid"), "Balance", (double) a.get("balance"),
                "TotalAmountTitleEn", "Total amount", "TotalAmountTitleAr", "المبلغ الإجمالي", "AmountPaidTitleEn", "Paid", "AmountPaidTitleAr", "المدفوع",
                "BalanceTitleEn", "Balance", "BalanceTitleAr", "المتبقي"));
        return out;
    }

    static Map<String, Object> fee(long id, String en, String ar, double amount, String color) {
        return Json.obj("Id", id, "TitleEn", en, "TitleAr", ar, "Amount", amount, "TitleColor", color);
    }

    Map<String, Object> carItem(Map<String, Object> sop, Map<String, Object> item, Map<String, Double> a, Req r) {
        Map<String, Object> lot = lot(item);
        long status = num(item.get("deliveryStatus"));
        boolean paid = a.get("balance") == 0;
        Map<String, Object> info = Json.obj("AllowDeliveryRequest", num(item.get("allowDelivery")), "HasSourceLocation", 1L,
                "DeliveryRequestStatus", status >= 2 ? 1L : 0L, "DocumentStatus", 1L,
                "StatusTitleEn", "Payment", "StatusTitleAr", "الدفع", "StatusEn", paid ? "Paid" : "Not paid", "StatusAr", paid ? "مدفوع" : "غير مدفوع",
                "DocumentStatusTitleEn", "Documents", "DocumentStatusTitleAr", "المستندات", "DocumentStatusEn", "Ready", "DocumentStatusAr", "جاهزة",
                "DocumentStatusColor", "#3B7E3E",
                "DeliveryTitleEn", "Delivery", "DeliveryTitleAr", "التوصيل",
                "DeliveryEn", status >= 2 ? "Requested for " + item.get("deliveryDate") : "Not requested",
                "DeliveryAr", status >= 2 ? "مطلوب في " + item.get("deliveryDate") : "غير مطلوب",
                "AddressString", item.get(arabic(r) && item.get("addressTextAr") != null ? "addressTextAr" : "addressText"), "ExpectedDeliveryDateEn", item.get("deliveryDate"), "ExpectedDeliveryDateAr", item.get("deliveryDate"));
        Map<String, Object> origin = null;
        for (Object o : listOf(item, "hyazaOrigins")) if (num(m(o).get("Id")) == num(item.get("hyazaOrigin"))) origin = m(o);
        return Json.obj("image", lot.get("image"), "titleEn", lot.get("titleEn"), "titleAr", lot.get("titleAr"),
                "makeEn", lot.get("makeEn"), "makeAr", lot.get("makeAr"), "modelEn", lot.get("modelEn"), "modelAr", lot.get("modelAr"),
                "year", lot.get("year"), "isPriceBreakDownVisible", 1L, "DeliveryStatus", status, "DeliveryRequestId", num(item.get("deliveryRequestId")),
                "AuctionInfo", jobOrder(auctionInfo(sop, lot), item, outstanding(sop).get(num(item.get("lot")))), "CheckOutInfo", info,
                "RequireSelectHyaza", listOf(item, "hyazaOrigins").isEmpty() ? 0L : 1L,
                "HyazaOrigins", listOf(item, "hyazaOrigins"), "BidderHyazaDetails", origin,
                "BidderHyazaOrigin", origin == null ? "" : str(origin.get("Id")));
    }

    static Map<String, Object> jobOrder(Map<String, Object> info, Map<String, Object> item, double outstanding) {
        info.put("jobOrderId", num(item.get("deliveryRequestId")));
        info.put("outstandingAmount", outstanding);
        return info;
    }

    /** Sets the owner (id) of one plate (itemid) or, with allitemowner=1, of every plate of the SOP. */
    Object selectOwner(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        Map<String, Object> owner = find(listOf(user, "owners"), "OID", r.p("id", "-1"));
        if (owner == null) return error("404", "Please choose one of your traffic files.", "يرجى اختيار أحد ملفاتك المرورية.");
        boolean all = "1".equals(r.p("allitemowner"));
        boolean found = false;
        for (Map<String, Object> item : items(sop)) {
            if (all || num(item.get("lot")) == num(r.p("itemid", "-1"))) {
                if (num(item.get("printed")) == 1) return error("409", "The ownership of this plate was already printed.", "تمت طباعة ملكية هذه اللوحة.");
                item.put("owner", owner.get("OID"));
                found = true;
            }
        }
        return found ? ok() : error("404", "This plate is not on the statement.", "هذه اللوحة ليست في الكشف.");
    }

    // ---- car checkout, first generation: delivery or export, then confirmation --------------------

    @SuppressWarnings("unchecked")
    List<Object> exportCountries() {
        return (List<Object>) store.map("checkoutSettings").get("exportCountries");
    }

    /** ExportDetails of a country (countryId): its terms and the cities a car can be exported to, with their prices. */
    Object exportCountryDetails(Req r) {
        if (user(r) == null) return sessionExpired();
        Map<String, Object> country = find(exportCountries(), "CountryId", r.p("countryId", "-1"));
        if (country == null || num(country.get("Priority")) <= 0) return error("404", "Cars cannot be exported to this country.", "لا يمكن تصدير السيارات إلى هذا البلد.");
        return ok("CountryId", country.get("CountryId"), "CountryEn", country.get("CountryEn"), "CountryAr", country.get("CountryAr"),
                "ISOCode", country.get("ISOCode"), "Priority", str(country.get("Priority")),
                "ExportTermsEn", "Up to 2 cars per shipment.", "ExportTermsAr", "حتى سيارتين في كل شحنة.",
                "ExportInstructionsEN", "The car is shipped by sea from Jebel Ali.", "ExportInstructionsAr", "تُشحن السيارة بحراً من جبل علي.",
                "FeesInstructionEN", "Shipping to the chosen city, VAT included.", "FeesInstructionAr", "الشحن إلى المدينة المختارة شاملاً الضريبة.",
                "Cities", country.get("Cities"));
    }

    /**
     * A delivery request waiting for confirmation, for each car of PriceList ("lot-price-distance,...").
     * The price is the server's own: export (CountryId, CityId) at the city's price, local delivery
     * (addressId) by the address's city. The cars must be the user's and still undelivered.
     */
    Object createDeliveryRequest(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> where;
        long charge;
        Map<String, Object> uaeCity = find(uaeCities(), "CityId", r.p("CityId", "-1"));
        if (r.p("addressId", null) == null && "1".equals(r.p("CountryId")) && uaeCity != null) {
            if (r.p("Street", "").isEmpty()) return error("400", "Please enter the street.", "يرجى إدخال الشارع.");
            Map<String, Object> area = find(listOf(uaeCity, "Areas"), "AreaId", r.p("AreaId", "-1"));
            charge = chargeTo(Json.obj("city", uaeCity.get("NameEn")));
            where = Json.obj("export", 0L, "text", r.p("Street") + ", " + (area == null ? "" : area.get("NameEn") + ", ") + uaeCity.get("NameEn"),
                    "textAr", r.p("Street") + "، " + (area == null ? "" : area.get("NameAr") + "، ") + uaeCity.get("NameAr"),
                    "titleEn", "Delivery in the UAE", "titleAr", "التوصيل داخل الإمارات");
        } else if (r.p("CountryId", null) != null) {
            Map<String, Object> country = find(exportCountries(), "CountryId", r.p("CountryId"));
            Map<String, Object> city = country == null ? null : find(listOf(country, "Cities"), "CityId", r.p("CityId", "-1"));
            if (city == null) return error("404", "Please choose the city to export to.", "يرجى اختيار مدينة التصدير.");
            charge = num(city.get("Price"));
            where = Json.obj("export", 1L, "text", city.get("NameEn") + ", " + country.get("CountryEn"), "textAr", city.get("NameAr") + "، " + country.get("CountryAr"),
                    "titleEn", "Export to " + country.get("CountryEn"), "titleAr", "التصدير إلى " + country.get("CountryAr"));
        } else {
            Map<String, Object> address = find(listOf(user, "addresses"), "addressID", r.p("addressId", "-1"));
            if (address == null) return error("404", "Please choose one of your delivery addresses.", "يرجى اختيار أحد عناوين التوصيل.");
            charge = chargeTo(address);
            where = Json.obj("export", 0L, "address", address.get("addressID"), "text", address.get("title") + ", " + address.get("area") + ", " + address.get("city"),
                    "textAr", address.get("title") + "، " + address.get("area") + "، " + address.get("city"),
                    "titleEn", "Delivery in the UAE", "titleAr", "التوصيل داخل الإمارات");
        }
        List<Map<String, Object>> cars = new ArrayList<>();
        for (String price : r.p("PriceList", "").split(",")) {
            Object[] found = itemOfLot(user, num(price.split("-")[0].replaceAll("\\D", "").isEmpty() ? "-1" : price.split("-")[0]));
            if (found == null || num(m(found[1]).get("allowDelivery")) != 1 || num(m(found[1]).get("deliveryStatus")) >= 2) {
                return error("404", "Please choose vehicles that can be delivered.", "يرجى اختيار مركبات قابلة للتوصيل.");
            }
            cars.add(m(found[1]));
        }
        for (Map<String, Object> item : cars) {
            Map<String, Object> pending = new LinkedHashMap<>(where);
            pending.put("id", store.nextId("deliveryRequests"));
            pending.put("charge", charge);
            store.list("deliveryRequests").add(Json.obj("id", pending.get("id"), "lot", item.get("lot")));
            item.put("pendingDelivery", pending);
        }
        return ok();
    }

    @SuppressWarnings("unchecked")
    List<Object> uaeCities() {
        return (List<Object>) store.map("checkoutSettings").get("uaeCities");
    }

    /** The UAE city whose centre is nearest to a point (GX latitude, GY longitude). */
    Map<String, Object> nearestCity(String gx, String gy) {
        return nearest(uaeCities(), gx, gy);
    }

    /** The city (its GX and GY) nearest to a point, or null when there are none. */
    static Map<String, Object> nearest(List<Object> places, String gx, String gy) {
        Map<String, Object> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object c : places) {
            double d = distanceKm(Double.parseDouble(gx), Double.parseDouble(gy), Double.parseDouble(str(m(c).get("GX"))), Double.parseDouble(str(m(c).get("GY"))));
            if (d < bestDistance) {
                bestDistance = d;
                best = m(c);
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * RecoveryPrice of a point on the map (GX latitude, GY longitude): inside the UAE's outline (exportCountries'
     * Outline: one or more parts, each a polygon of corners as latitude and longitude) a delivery to its nearest city;
     * inside another country's outline an export to that country's city nearest the point; inside none error 1001.
     */
    Object recoveryPriceAt(Req r) {
        String gx = r.p("GX", "0"), gy = r.p("GY", "0");
        double lat = Double.parseDouble(gx), lon = Double.parseDouble(gy);
        for (Object c : exportCountries()) {
            if (listOf(m(c), "Outline").stream().noneMatch(part -> inside((List<Object>) part, lat, lon))) continue;
            if (num(m(c).get("CountryId")) == 1) return recoveryPrice(r, nearestCity(gx, gy), null);
            return recoveryPrice(r, nearest(listOf(m(c), "Cities"), gx, gy), m(c));
        }
        if (user(r) == null) return sessionExpired();
        return error("1001", "We do not deliver to this place.", "لا نوصل إلى هذا المكان.");
    }

    /** Whether a point lies inside a polygon of [latitude, longitude] corners (a ray cast along the latitude). */
    static boolean inside(List<Object> outline, double lat, double lon) {
        boolean in = false;
        for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
            double latI = ((Number) ((List<?>) outline.get(i)).get(0)).doubleValue(), lonI = ((Number) ((List<?>) outline.get(i)).get(1)).doubleValue();
            double latJ = ((Number) ((List<?>) outline.get(j)).get(0)).doubleValue(), lonJ = ((Number) ((List<?>) outline.get(j)).get(1)).doubleValue();
            if ((lonI > lon) != (lonJ > lon) && lat < latI + (lon - lonI) * (latJ - latI) / (lonJ - lonI)) in = !in;
        }
        return in;
    }

    /**
     * RecoveryPrice of delivering the SOP's (invoiceId) undelivered cars to a UAE city (country null), each car at
     * the city's charge, or of exporting them to a city of another country, each at the city's price (error 1001
     * where cars are not exported to that country); with the distance from the yard (settings yardGX / yardGY).
     */
    Object recoveryPrice(Req r, Map<String, Object> city, Map<String, Object> country) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        if (country != null && num(country.get("Priority")) <= 0) return error("1001", "Cars cannot be exported to this country.", "لا يمكن تصدير السيارات إلى هذا البلد.");
        if (city == null) return error("404", "We do not deliver to this place.", "لا نوصل إلى هذا المكان.");
        Map<String, Object> settings = store.map("checkoutSettings");
        long distance = Math.round(distanceKm(Double.parseDouble(str(settings.get("yardGX"))), Double.parseDouble(str(settings.get("yardGY"))),
                Double.parseDouble(str(city.get("GX"))), Double.parseDouble(str(city.get("GY")))));
        long charge = country == null ? chargeTo(Json.obj("city", city.get("NameEn"))) : num(city.get("Price"));
        List<Object> lots = new ArrayList<>();
        long total = 0;
        for (Map<String, Object> item : items(sop)) {
            if (num(item.get("allowDelivery")) != 1 || num(item.get("deliveryStatus")) >= 2) continue;
            lots.add(Json.obj("LotNumber", item.get("lot"), "Distance", (double) distance, "Price", (double) charge));
            total += charge;
        }
        return ok("TotalAmount", (double) total, "IsForExport", country == null ? 0L : 1L, "CountryId", country == null ? 1L : country.get("CountryId"),
                "CountryNameEn", country == null ? "United Arab Emirates" : country.get("CountryEn"),
                "GX", city.get("GX"), "GY", city.get("GY"), "LotPrices", lots);
    }

    Object recoveryPriceFromAddress(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> address = find(listOf(user, "addresses"), "addressID", r.p("addressId", "-1"));
        if (address == null) return error("404", "Please choose one of your delivery addresses.", "يرجى اختيار أحد عناوين التوصيل.");
        Map<String, Object> city = null;
        for (Object c : uaeCities()) if (str(m(c).get("NameEn")).equalsIgnoreCase(str(address.get("city")))) city = m(c);
        return recoveryPrice(r, city, null);
    }

    static Map<String, Object> field(String id, String type, long mandatory, String titleEn, String titleAr, String value, List<Object> options) {
        return Json.obj("field_id", id, "field_type", type, "is_mandatory", mandatory, "is_to_display", "1", "field_title_en", titleEn,
                "field_title_ar", titleAr, "field_place_holder_en", titleEn, "field_place_holder_ar", titleAr, "value", value, "options", options);
    }

    /** The area drop-down of a city, its first area chosen unless one is given. */
    static Map<String, Object> areaField(Map<String, Object> city, String value) {
        List<Object> options = new ArrayList<>();
        for (Object a : city == null ? List.of() : listOf(city, "Areas")) {
            options.add(Json.obj("value", str(m(a).get("AreaId")), "text_en", m(a).get("NameEn"), "text_ar", m(a).get("NameAr")));
        }
        return field("AreaId", "DropDown", 1, "Area", "المنطقة", value != null ? value : options.isEmpty() ? "" : str(m(options.get(0)).get("value")), options);
    }

    /** The address form of a point on the map (GX, GY): its city (the nearest) and area, the street and the Makani number. */
    Object addressFromGeo(Req r) {
        if (user(r) == null) return sessionExpired();
        Map<String, Object> city = nearestCity(r.p("GX", "0"), r.p("GY", "0"));
        List<Object> cities = new ArrayList<>();
        for (Object c : uaeCities()) cities.add(Json.obj("value", str(m(c).get("CityId")), "text_en", m(c).get("NameEn"), "text_ar", m(c).get("NameAr")));
        return ok("results", List.of(field("CityId", "DropDown", 1, "City", "المدينة", str(city.get("CityId")), cities), areaField(city, null),
                field("Street", "Text", 1, "Street", "الشارع", "", new ArrayList<>()),
                field("MakaniNumber", "Number", 0, "Makani number", "رقم مكاني", "", new ArrayList<>())));
    }

    /** The preferred delivery times of a single car's delivery (SlotData; "1" is the default). */
    List<Object> slots() {
        List<Object> out = new ArrayList<>();
        for (Object t : times()) out.add(Json.obj("Id", str(m(t).get("id")), "Slot", m(t).get("from") + " - " + m(t).get("to")));
        return out;
    }

    /**
     * A car's delivery to a saved address (AddressId) at a preferred time (prefferedtiming), for the
     * lots of pricelist: booked at once, billed by the address's city. Answers the job order ids.
     */
    Object generateDelivery(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> address = find(listOf(user, "addresses"), "addressID", r.p("AddressId", "-1"));
        if (address == null) return error("404", "Please choose one of your delivery addresses.", "يرجى اختيار أحد عناوين التوصيل.");
        Map<String, Object> time = null;
        for (Object t : times()) if ((m(t).get("from") + " - " + m(t).get("to")).equals(r.p("prefferedtiming", "")) || str(m(t).get("id")).equals(r.p("prefferedtiming", ""))) time = m(t);
        List<String> jobs = new ArrayList<>();
        for (String price : r.p("pricelist", "").split(",")) {
            Object[] found = itemOfLot(user, num(price.split("-")[0].replaceAll("\\D", "").isEmpty() ? "-1" : price.split("-")[0]));
            if (found == null || num(m(found[1]).get("allowDelivery")) != 1 || num(m(found[1]).get("deliveryStatus")) >= 2) {
                return error("404", "Please choose vehicles that can be delivered.", "يرجى اختيار مركبات قابلة للتوصيل.");
            }
            jobs.add(book(user, m(found[1]), address, time == null ? "To be agreed" : time.get("from") + " - " + time.get("to")));
        }
        return ok("JobOrderIds", String.join(",", jobs));
    }

    /** Books a car's delivery (when) to an address: a job order (delivery status 2, requested) and the address's charge, which its SOP then bills. Answers the job order id. */
    String book(Map<String, Object> user, Map<String, Object> item, Map<String, Object> address, String when) {
        long job = store.nextId("jobOrders");
        store.list("jobOrders").add(Json.obj("id", job, "lot", item.get("lot"), "user", user.get("id")));
        item.put("deliveryStatus", 2L);
        item.put("deliveryRequestId", job);
        item.put("deliveryDate", when);
        item.put("address", address.get("addressID"));
        item.put("addressText", address.get("title") + ", " + address.get("area") + ", " + address.get("city"));
        item.put("deliveryCharge", chargeTo(address));
        return str(job);
    }

    /** OrderSummaryModel of a SOP (invoiceID; ciaId a lot): the cars with a delivery, their charges and the amounts. */
    Object orderSummary(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        Map<String, Double> a = amounts(sop);
        List<Object> cars = new ArrayList<>();
        List<Object> fees = new ArrayList<>();
        for (Map<String, Object> item : items(sop)) {
            if (num(item.get("deliveryStatus")) < 2) continue;
            if (r.p("ciaId", null) != null && !r.p("ciaId").equals(str(item.get("lot")))) continue;
            cars.add(carItem(sop, item, a, r));
            fees.add(Json.obj("Id", item.get("deliveryRequestId"), "HeadingEn", "Delivery of lot " + item.get("lot"), "HeadingAr", "توصيل القطعة " + item.get("lot"),
                    "Amount", (double) deliveryCharge(item)));
        }
        return totals(a, "SOPId", sop.get("id"), "SOPNumber", sop.get("number"), "AuctionID", sop.get("auctionNo"), "TotalLots", (long) cars.size(),
                "Cars", cars, "Fees", fees);
    }

    /** Orders a service (spare keys, polish) for a won car (itemId): kept in the store's list of that kind. */
    Object serviceRequest(Req r, String list, String what) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Object[] found = itemOfLot(user, num(r.p("itemId", "-1")));
        if (found == null) return error("404", "This vehicle is not among your purchases.", "هذه المركبة ليست من مشترياتك.");
        if (what.isEmpty()) return error("400", "Please choose what to order.", "يرجى اختيار ما تريد طلبه.");
        store.list(list).add(Json.obj("id", store.nextId(list), "user", user.get("id"), "lot", m(found[1]).get("lot"), "request", what, "at", store.now()));
        services(user, lot(m(found[1])));
        return ok("ConfirmKeyRequestPhrase", "msgServiceRequestReceived");
    }

    /**
     * The services a won car can be ordered with, in its details (KeyService, PolishService, as the
     * car's details screen reads them): the key types of checkoutSettings with the counts the buyer
     * ordered ("typeId-count,..."), and the polish at its price; each with its request once ordered.
     */
    void services(Map<String, Object> user, Map<String, Object> lot) {
        Map<String, Object> settings = store.map("checkoutSettings");
        Map<String, Object> keys = null, polish = null;
        for (Map<String, Object> o : store.list("keyRequests")) if (num(o.get("user")) == num(user.get("id")) && num(o.get("lot")) == num(lot.get("id"))) keys = o;
        for (Map<String, Object> o : store.list("polishRequests")) if (num(o.get("user")) == num(user.get("id")) && num(o.get("lot")) == num(lot.get("id"))) polish = o;
        List<Object> types = new ArrayList<>();
        for (Object t : listOf(settings, "keyTypes")) {
            long count = 0;
            for (String pair : keys == null ? new String[0] : str(keys.get("request")).split(",")) {
                if (pair.startsWith(m(t).get("Id") + "-")) count += num(pair.substring(pair.indexOf('-') + 1));
            }
            Map<String, Object> type = new LinkedHashMap<>(m(t));
            type.put("KeyCount", count);
            types.add(type);
        }
        @SuppressWarnings("unchecked") Map<String, Object> details = (Map<String, Object>) lot.computeIfAbsent("details", k -> new LinkedHashMap<>());
        details.put("KeyService", serviceState(keys, "KeyRequestId", "KeyTypes", types));
        details.put("PolishService", serviceState(polish, "PolishRequestId", "Price", (double) num(settings.get("polishPrice")), "PhraseKey", "lblCarPolish"));
    }

    /** A service's state: not ordered (Status 0) or its request (id, date, status phrase key), VAT added on top. */
    Map<String, Object> serviceState(Map<String, Object> request, String idKey, Object... kv) {
        Map<String, Object> out = Json.obj(kv);
        out.putAll(Json.obj("Status", request == null ? 0L : 1L, idKey, request == null ? null : request.get("id"),
                "StatusText", request == null ? null : "lblRequestReceived", "RequestDateEn", request == null ? null : date(num(request.get("at"))),
                "RequestDateAr", request == null ? null : date(num(request.get("at"))),
                "VATPercent", (double) num(store.map("checkoutSettings").get("deliveryVatPercent")), "VATApplyType", "exc"));
        return out;
    }

    /**
     * The user's statements of an auction (its API tag; null: all car ones) as the older invoice
     * lists read them: AssetCheckOutListing (CarsAuctions, Surplus, Properties) and, for plates and
     * numbers, Plates / Mobiles.
     */
    Object invoices(Req r, String tag) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> out = ok();
        for (Object o : listOf(m(mySops(r)), "Auctions")) {
            long template = num(m(o).get("auctionTemplate"));
            if (tag != null ? !tag.equalsIgnoreCase(str(m(o).get("APITag"))) : template == 1 || template == 11) continue;
            String list = template == 1 ? "Plates" : template == 11 ? "Mobiles" : template == 5 ? "Surplus" : template == 9 ? "Properties" : "CarsAuctions";
            listOf(out, list).add(o);
        }
        return out;
    }

    /** DeliverySummaryListingModel of a SOP (invoiceid): its cars waiting for confirmation, their charges and request ids. */
    Object deliveryRequestForConfirm(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        Map<String, Double> a = amounts(sop);
        List<Object> cars = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        long total = 0;
        Map<String, Object> last = null;
        for (Map<String, Object> item : items(sop)) {
            if (item.get("pendingDelivery") == null) continue;
            last = m(item.get("pendingDelivery"));
            cars.add(carItem(sop, item, a, r));
            ids.add(str(last.get("id")));
            total += num(last.get("charge"));
        }
        return ok("Cars", cars, "deliveryRequestIds", String.join(",", ids), "totalamount", total, "count", (long) cars.size(), "Fees", new ArrayList<>(),
                "CarCheckoutDeliveryDetails", last == null ? null : Json.obj("DeliveryTypeEn", last.get("titleEn"), "DeliveryTypeAr", last.get("titleAr"),
                        "DeliveryTitleEn", last.get("titleEn"), "DeliveryTitleAr", last.get("titleAr"),
                        "AddressString", last.get(arabic(r) ? "textAr" : "text"),
                        "DeliveryEstimateCharges", (double) total, "ServicesInfoEn", "Charges include VAT.", "ServicesInfoAr", "الرسوم شاملة الضريبة.",
                        "DeliveryStatus", 1L));
    }

    /** Confirms the SOP's (InvoiceID) waiting requests (deliveryRequestIds): the cars are then requested and their charges billed. */
    Object confirmDeliveryRequest(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        List<String> ids = List.of(r.p("deliveryRequestIds", "").split(","));
        int confirmed = 0;
        for (Map<String, Object> item : items(sop)) {
            Map<String, Object> pending = item.get("pendingDelivery") == null ? null : m(item.get("pendingDelivery"));
            if (pending == null || !ids.contains(str(pending.get("id")))) continue;
            item.remove("pendingDelivery");
            item.put("deliveryStatus", 2L);
            item.put("deliveryRequestId", pending.get("id"));
            item.put("deliveryDate", date(store.now() + 86400));
            item.put("deliveryCharge", pending.get("charge"));
            item.put("addressText", pending.get("text"));
            item.put("addressTextAr", pending.get("textAr"));
            item.put("export", pending.get("export"));
            if (pending.get("address") != null) item.put("address", pending.get("address"));
            confirmed++;
        }
        return confirmed > 0 ? ok() : error("404", "There is no delivery request to confirm.", "لا يوجد طلب توصيل للتأكيد.");
    }

    // ---- web checkout pages --------------------------------------------------------------------

    /** The user of a web page: the session in the app's "eaweb.user" cookie ({"authToken": ...}), as the web view sends it. */
    @SuppressWarnings("unchecked")
    Map<String, Object> webUser(Req r) {
        String cookies = r.headers.getOrDefault("Cookie", "");
        int at = cookies.indexOf("eaweb.user=");
        if (at < 0) return user(r);
        String value = cookies.substring(at + "eaweb.user=".length());
        int end = value.indexOf("; ");
        try {
            Object json = Json.parse(end < 0 ? value : value.substring(0, end));
            return store.userByToken(str(((Map<String, Object>) json).get("authToken")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static StubServer.Reply html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new StubServer.Reply(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** An amount of dirhams as the pages and documents write it: whole, else with its fils (7857.50). */
    static String aed(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /** The amount to pay: the one asked for (partial payment), else the whole balance. */
    static double askedAmount(Req r, double balance) {
        String amount = r.p("amount", "");
        return amount.matches("\\d+(\\.\\d+)?") ? Math.min(Double.parseDouble(amount), balance) : balance;
    }

    /** The payment page of a SOP (invoiceId): the amount and a card form posting to checkout/webpay/pay. */
    Object webPayPage(Req r) {
        Map<String, Object> user = webUser(r);
        if (user == null) return html("Sign in", "<p>Please sign in.</p>");
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return html("Not found", "<p>This statement of purchase was not found.</p>");
        String amount = aed(askedAmount(r, amounts(sop).get("balance")));
        return html("Payment", "<h1>Statement " + sop.get("number") + "</h1><p id=\"amount\">AED " + amount + "</p>"
                + "<form method=\"post\" action=\"" + store.base + "/v2/checkout/webpay/pay\">"
                + "<input type=\"hidden\" name=\"invoiceId\" value=\"" + sop.get("id") + "\"><input type=\"hidden\" name=\"amount\" value=\"" + amount + "\">"
                + "<input type=\"hidden\" name=\"callback\" value=\"" + r.p("callback", "") + "\"><input type=\"hidden\" name=\"lang\" value=\"" + r.p("lang", "") + "\">"
                + "<input name=\"card\"><button>Pay</button></form>");
    }

    /**
     * The card form of the payment page. The card gateway is not rebuilt: a payment is declined
     * unless settings "webPaymentOutcome" is "paid" (a test's own call sets it); a paid one is
     * added to the SOP. Answers the page that sends the web view to the app's callback
     * ({base}/{callback}?ref=..&amount=.. or {base}/{callback}Failure?message=..).
     */
    Object webPay(Req r) {
        Map<String, Object> user = webUser(r);
        if (user == null) return html("Sign in", "<p>Please sign in.</p>");
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return html("Not found", "<p>This statement of purchase was not found.</p>");
        double amount = askedAmount(r, amounts(sop).get("balance"));
        if ("paid".equals(store.map("settings").get("webPaymentOutcome")) && amount > 0) {
            long ref = store.nextId("webPayments");
            store.list("webPayments").add(Json.obj("id", ref, "sop", sop.get("id"), "amount", amount, "user", user.get("id")));
            listOf(sop, "payments").add(Json.obj("methodEn", "Card", "methodAr", "بطاقة", "amount", amount, "at", store.now()));
            return toCallback(store, r, "WP" + ref, amount);
        }
        return toCallback(store, r, null, 0);
    }

    /**
     * The page that sends a payment page's web view on to the app's callback: {base}/{callback}?ref=..&amount=..
     * for a paid one, {base}/{callback}Failure?message=.. when ref is null (declined), in the page's language (its form's lang or l, "a" or "e").
     */
    static Object toCallback(Store store, Req r, String ref, double amount) {
        String callback = store.base + "/" + r.p("callback", "eaandroidcallback");
        String declined = "a".equals(r.p("lang", r.p("l", ""))) ? "تم رفض بطاقتك." : "Your card was declined.";
        String next = ref != null ? callback + "?ref=" + ref + "&amount=" + aed(amount)
                : callback + "Failure?message=" + java.net.URLEncoder.encode(declined, StandardCharsets.UTF_8);
        return html("Payment", "<meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"><a id=\"next\" href=\"" + next + "\">Continue</a>");
    }

    /** The purchases web page (phrase urlPurchase): each SOP with what is left to pay and its payment page. */
    Object webPurchases(Req r) {
        Map<String, Object> user = webUser(r);
        if (user == null) return html("Sign in", "<p>Please sign in.</p>");
        StringBuilder rows = new StringBuilder("<h1>My purchases</h1><ul>");
        for (Map<String, Object> sop : store.list("sops")) {
            if (num(sop.get("user")) != num(user.get("id"))) continue;
            double balance = amounts(sop).get("balance");
            rows.append("<li>Statement ").append(sop.get("number")).append(": AED ").append(aed(balance)).append(" to pay");
            if (balance > 0) rows.append(" <a href=\"").append(store.base).append("/v2/checkout/webpay?invoiceId=").append(sop.get("id")).append("&callback=eaandroidcallback\">Pay</a>");
            rows.append("</li>");
        }
        return html("My purchases", rows.append("</ul>").toString());
    }

    // ---- paying an invoice by bank transfer -------------------------------------------------------

    /** CheckoutBankDepositInfo of a SOP (invoiceID): the account to pay into, the online payment page, the receipts sent. */
    Object bankDepositInfo(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        Map<String, Object> bank = store.list("eaBanks").get(0);
        long receipts = 0;
        for (Map<String, Object> slip : store.list("receipts")) if (num(slip.get("InvoiceId")) == num(sop.get("id"))) receipts++;
        Map<String, Double> a = amounts(sop);
        return ok("accountnameen", bank.get("AccNameEn"), "accountnamear", bank.get("AccNameAr"), "accountnumber", bank.get("AccNumber"),
                "banknameen", bank.get("BankNameEn"), "banknamear", bank.get("BankNameAr"), "iban", bank.get("IBAN"),
                "infoen", "Transfer AED " + aed(a.get("balance")) + " quoting SOP " + sop.get("number") + ", then upload the receipt.",
                "infoar", "حوّل " + aed(a.get("balance")) + " درهم مع ذكر كشف الشراء " + sop.get("number") + " ثم حمّل الإيصال.",
                "invoicePaymentLink", a.get("balance") > 0 ? store.base + "/v2/checkout/webpay?invoiceId=" + sop.get("id") + "&lang={0}&callback={0}&amount={0}" : "",
                "uploadReceiptCount", receipts);
    }

    /** Sends the account details of a SOP (invoiceID) by sms or e-mail (mode): kept in the user's "bankDetailsSent". */
    Object sendBankDetails(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        String mode = r.p("mode", "");
        if (!mode.equals("sms") && !mode.equals("email")) return error("400", "Please choose sms or e-mail.", "يرجى اختيار الرسالة النصية أو البريد الإلكتروني.");
        listOf(user, "bankDetailsSent").add(Json.obj("mode", mode, "invoiceId", sop.get("id"), "at", store.now()));
        return ok();
    }

    // ---- delivery or pickup of plates ----------------------------------------------------------

    /** The branches that hand over plates (store "branches", kind "pickup"), by city; ids follow their order. */
    List<Object> pickupCities() {
        List<Object> cities = new ArrayList<>();
        long id = 0;
        for (Object c : listOf(store.map("branches"), "Cities")) {
            List<Object> branches = new ArrayList<>();
            for (Object b : listOf(m(c), "Branches")) {
                id++;
                if (!listOf(m(b), "kinds").contains("pickup")) continue;
                Map<String, Object> branch = new LinkedHashMap<>(m(b));
                branch.put("id", id);
                branch.put("isBranchOpen", 1L);
                branches.add(branch);
            }
            if (!branches.isEmpty()) cities.add(Json.obj("NameEn", m(c).get("NameEn"), "NameAr", m(c).get("NameAr"), "Branches", branches));
        }
        return cities;
    }

    /**
     * The delivery method of a plates SOP (invoiceid): 1 pickup at a branch (addressId = its id),
     * 2 shipping to one of the user's addresses, which adds the shipping charge (with VAT) to the
     * SOP. It can change only while none is chosen or something is left to pay.
     */
    Object selectDeliveryAddress(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null || !isPlates(sop)) return notFound();
        if (num(sop.get("deliveryType")) != 0 && amounts(sop).get("balance") == 0) {
            return error("409", "The delivery method can no longer be changed.", "لم يعد بالإمكان تغيير طريقة الاستلام.");
        }
        long method = num(r.p("deliverymethodid", "0"));
        String where = r.p("addressId", "");
        Map<String, Object> settings = store.map("checkoutSettings");
        if (method == 1) {
            for (Object c : pickupCities()) {
                for (Object b : listOf(m(c), "Branches")) {
                    if (where.equals(str(m(b).get("id")))) {
                        sop.put("deliveryType", 1L);
                        sop.put("addressId", m(b).get("id"));
                        sop.put("deliveryText", m(b).get("titleEn") + "\\n" + m(b).get("addressEn"));
                        sop.put("deliveryTextAr", m(b).get("titleAr") + "\\n" + m(b).get("addressAr"));
                        sop.put("GX", m(b).get("latitude"));
                        sop.put("GY", m(b).get("longitude"));
                        sop.put("deliveryCharge", 0L);
                        return ok();
                    }
                }
            }
            return error("404", "Please choose one of the pickup branches.", "يرجى اختيار أحد فروع الاستلام.");
        }
        if (method == 2) {
            Map<String, Object> address = find(listOf(user, "addresses"), "addressID", where.matches("\\d+") ? where : "-1");
            if (address == null) return error("404", "Please choose one of your delivery addresses.", "يرجى اختيار أحد عناوين التوصيل.");
            long charge = num(settings.get("plateDeliveryCharge"));
            sop.put("deliveryType", 2L);
            sop.put("addressId", address.get("addressID"));
            sop.put("deliveryText", address.get("title") + "\\n" + address.get("area") + ", " + address.get("city"));
            sop.remove("deliveryTextAr");
            sop.remove("GX");
            sop.remove("GY");
            sop.put("deliveryCharge", charge + charge * num(settings.get("deliveryVatPercent")) / 100);
            return ok();
        }
        return error("400", "Please choose shipping or pickup.", "يرجى اختيار الشحن أو الاستلام.");
    }

    // ---- delivery of several vehicles ----------------------------------------------------------

    /** The registration emirate (hayazaOriginId, one of the item's origins) of a won car (ciaId = its lot). */
    Object updateHyazaOrigin(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Object[] found = itemOfLot(user, num(r.p("ciaId", "-1")));
        if (found == null) return error("404", "This vehicle is not among your purchases.", "هذه المركبة ليست من مشترياتك.");
        Map<String, Object> item = m(found[1]);
        Map<String, Object> origin = find(listOf(item, "hyazaOrigins"), "Id", r.p("hayazaOriginId", "-1"));
        if (origin == null) return error("404", "Please choose one of the emirates offered.", "يرجى اختيار إحدى الإمارات المتاحة.");
        item.put("hyazaOrigin", origin.get("Id"));
        return ok();
    }

    /** The delivery charge (with VAT) to an address: by its city, settings.deliveryCharge. */
    long chargeTo(Map<String, Object> address) {
        Map<String, Object> settings = store.map("checkoutSettings");
        Map<String, Object> byCity = m(settings.get("deliveryCharge"));
        long charge = num(byCity.getOrDefault(str(address.get("city")), byCity.get("default")));
        return charge + charge * num(settings.get("deliveryVatPercent")) / 100;
    }

    /** The SOP's delivery draft: {forAll, addresses {lot: addressId}}. */
    static Map<String, Object> draft(Map<String, Object> sop) {
        @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) sop.computeIfAbsent("deliveryDraft", k -> Json.obj("forAll", 0L, "addresses", new LinkedHashMap<>()));
        return d;
    }

    /**
     * DeliverySOPDetails of the lots chosen for delivery (lots "6101,6102"): each car with the
     * address picked for it and its charge; isforallcars 1 / 0 sets the mode, -1 keeps it.
     */
    Object carsDeliveryAddress(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        Map<String, Object> draft = draft(sop);
        if (!"-1".equals(r.p("isforallcars", "-1"))) draft.put("forAll", num(r.p("isforallcars")));
        Map<String, Double> a = amounts(sop);
        List<Object> cars = new ArrayList<>();
        long total = 0;
        for (String lot : r.p("lots", "").split(",")) {
            Map<String, Object> item = null;
            for (Map<String, Object> i : items(sop)) if (str(i.get("lot")).equals(lot.trim())) item = i;
            if (item == null || num(item.get("allowDelivery")) != 1 || num(item.get("deliveryStatus")) >= 2) continue;
            Map<String, Object> car = carItem(sop, item, a, r);
            Map<String, Object> address = find(listOf(user, "addresses"), "addressID", m(draft.get("addresses")).get(lot.trim()));
            car.put("DeliveryAddress", withDisplay(address));
            if (address != null) {
                total += chargeTo(address);
                car.put("PriceBreakDown", List.of(Json.obj("deliveryID", item.get("lot"), "chargesTitleEn", "Delivery to " + address.get("city"),
                        "chargesTitleAr", "التوصيل إلى " + address.get("city"), "total", chargeTo(address))));
            } else {
                // no address yet: the line (deliveryID 0, total 0) that the sheet shows as its "Add address" row
                car.put("PriceBreakDown", List.of(Json.obj("deliveryID", 0L, "chargesTitleEn", "Delivery fees", "chargesTitleAr", "رسوم التوصيل", "total", 0L)));
            }
            cars.add(car);
        }
        if (cars.isEmpty()) return error("404", "Please choose vehicles that can be delivered.", "يرجى اختيار مركبات قابلة للتوصيل.");
        return ok("Cars", cars, "totalDeliveryCharges", total, "isAddressForAll", num(draft.get("forAll")));
    }

    /** Picks the address of each lot (addressList "6101-1,6102-1"), for the SOP's draft. */
    Object updateCarsDeliveryAddress(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        Map<String, Object> draft = draft(sop);
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String pair : r.p("addressList", "").split(",")) {
            String[] lotAddress = pair.trim().split("-");
            if (lotAddress.length != 2 || find(listOf(user, "addresses"), "addressID", lotAddress[1]) == null) {
                return error("404", "Please choose one of your delivery addresses.", "يرجى اختيار أحد عناوين التوصيل.");
            }
            boolean onSop = false;
            for (Map<String, Object> item : items(sop)) onSop |= str(item.get("lot")).equals(lotAddress[0]) && num(item.get("allowDelivery")) == 1;
            if (!onSop) return error("404", "This vehicle cannot be delivered.", "لا يمكن توصيل هذه المركبة.");
            picked.put(lotAddress[0], num(lotAddress[1]));
        }
        draft.put("forAll", num(r.p("isforallcars", "0")));
        m(draft.get("addresses")).putAll(picked);
        return ok();
    }

    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /** The vehicles already booked for a date (yyyymmdd) and time slot. */
    long booked(long dateId, long timeId) {
        long n = 0;
        for (Map<String, Object> sop : store.list("sops")) {
            for (Map<String, Object> item : items(sop)) {
                if (num(item.get("deliveryDateId")) == dateId && num(item.get("deliveryTimeId")) == timeId) n++;
            }
        }
        return n;
    }

    long slotRoom(long dateId, Map<String, Object> time) {
        return Math.max(0, num(time.get("capacity")) - booked(dateId, num(time.get("id"))));
    }

    @SuppressWarnings("unchecked")
    List<Object> times() {
        return (List<Object>) store.map("checkoutSettings").get("deliveryTimes");
    }

    /** The next settings.deliveryDays days from tomorrow (ids yyyymmdd); Fridays and full days are not available. */
    Object deliveryDates(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        // day and month names in the call's language
        Locale lang = arabic(r) ? new Locale("ar") : Locale.ENGLISH;
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Dubai"), Locale.ENGLISH);
        day.setTimeInMillis(store.now() * 1000);
        List<Object> dates = new ArrayList<>();
        boolean first = true;
        for (int i = 0; i < num(store.map("checkoutSettings").get("deliveryDays")); i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            long id = day.get(Calendar.YEAR) * 10000L + (day.get(Calendar.MONTH) + 1) * 100L + day.get(Calendar.DAY_OF_MONTH);
            boolean room = false;
            for (Object t : times()) room |= slotRoom(id, m(t)) > 0;
            boolean available = room && day.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY;
            dates.add(Json.obj("Id", id, "DayName", day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, lang),
                    "DayNumber", (long) day.get(Calendar.DAY_OF_MONTH), "Month", lang == Locale.ENGLISH ? MONTHS[day.get(Calendar.MONTH)] : day.getDisplayName(Calendar.MONTH, Calendar.LONG, lang), "Year", (long) day.get(Calendar.YEAR),
                    "IsAvailable", available, "IsFirstItem", first));
            first = false;
        }
        return ok("AvailableDates", dates);
    }

    /** The time slots of a date (dateid) with the vehicles each can still take. */
    Object deliveryTimes(Req r) {
        if (user(r) == null) return sessionExpired();
        long dateId = num(r.p("dateid", "0"));
        List<Object> out = new ArrayList<>();
        for (Object t : times()) {
            out.add(Json.obj("Id", str(m(t).get("id")), "AvailableTime", m(t).get("from") + " - " + m(t).get("to"), "AvailableSlotCount", slotRoom(dateId, m(t))));
        }
        return ok("AvailableTimes", out);
    }

    /**
     * Books the delivery of each car of pricelist ("lot-addressId,...") on dateid / timeid: the car
     * gets a job order (delivery status 2, requested), the date, the address and its charge, which
     * its SOP then bills. Answers the job order ids.
     */
    Object generateDeliveries(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        long dateId = num(r.p("dateid", "0"));
        Map<String, Object> time = find(times(), "id", r.p("timeid", "-1"));
        if (time == null || dateId == 0) return error("400", "Please choose a delivery date and time.", "يرجى اختيار تاريخ ووقت التوصيل.");
        String[] pairs = r.p("pricelist", "").split(",");
        if (slotRoom(dateId, time) < pairs.length) return error("409", "This time is no longer available, please choose another.", "هذا الوقت لم يعد متاحاً، يرجى اختيار وقت آخر.");
        List<Object[]> bookings = new ArrayList<>();
        for (String pair : pairs) {
            String[] lotAddress = pair.trim().split("-");
            Object[] found = lotAddress.length == 2 ? itemOfLot(user, num(lotAddress[0])) : null;
            Map<String, Object> address = lotAddress.length == 2 ? find(listOf(user, "addresses"), "addressID", lotAddress[1]) : null;
            if (found == null || address == null || num(m(found[1]).get("allowDelivery")) != 1 || num(m(found[1]).get("deliveryStatus")) >= 2) {
                return error("404", "Please choose vehicles that can be delivered and your addresses.", "يرجى اختيار مركبات قابلة للتوصيل وعناوينك.");
            }
            bookings.add(new Object[]{found[1], address});
        }
        List<String> jobs = new ArrayList<>();
        String when = dateId % 100 + "/" + dateId / 100 % 100 + "/" + dateId / 10000 + " " + time.get("from") + " - " + time.get("to");
        for (Object[] b : bookings) {
            m(b[0]).put("deliveryDateId", dateId);
            m(b[0]).put("deliveryTimeId", time.get("id"));
            jobs.add(book(user, m(b[0]), m(b[1]), when));
        }
        return ok("JobOrderIds", String.join(",", jobs));
    }

    /** PurchaseBreakdownVO of one item: its price, fees with VAT, delivery; a gate pass once the SOP is paid and no delivery is asked. */
    Object breakdown(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        Map<String, Object> sop = sop(r, user);
        if (sop == null) return notFound();
        Map<String, Object> item = null;
        for (Map<String, Object> i : items(sop)) if (num(i.get("lot")) == num(r.p("itemid", "-1"))) item = i;
        if (item == null) return error("404", "This item is not on the statement.", "هذا العنصر ليس في الكشف.");
        long price = num(lot(item).get("currentPrice"));
        List<Object> rows = new ArrayList<>();
        rows.add(Json.obj("TitleEn", "Vehicle price", "TitleAr", "سعر المركبة", "Price", (double) price, "Vat", 0.0, "Total", (double) price, "TitleColor", "#434343"));
        for (Object f : listOf(sop, "fees")) {
            long fee = num(m(f).get("perItem"));
            rows.add(Json.obj("TitleEn", m(f).get("TitleEn"), "TitleAr", m(f).get("TitleAr"), "Price", (double) fee,
                    "Vat", vat(fee, sop), "Total", fee + vat(fee, sop), "TitleColor", "#434343"));
        }
        if (deliveryCharge(item) > 0) {
            rows.add(Json.obj("TitleEn", "Delivery", "TitleAr", "التوصيل", "Price", (double) deliveryCharge(item), "Vat", 0.0, "Total", (double) deliveryCharge(item), "TitleColor", "#434343"));
        }
        boolean gatePass = amounts(sop).get("balance") == 0 && num(item.get("deliveryStatus")) < 2;
        return ok("PurchaseBreakdown", rows, "GatePass", gatePass ? Json.obj("QRCode", store.base + "/img/gatepass-" + sop.get("id") + "-" + item.get("lot") + ".png") : null);
    }

    Object trackingLink(Req r) {
        Map<String, Object> user = user(r);
        if (user == null) return sessionExpired();
        for (Map<String, Object> sop : store.list("sops")) {
            if (num(sop.get("user")) != num(user.get("id"))) continue;
            for (Map<String, Object> item : items(sop)) {
                if (num(item.get("deliveryRequestId")) > 0 && num(item.get("deliveryRequestId")) == num(r.p("joborderid", "-1"))) {
                    return ok("TrackingLink", store.base + "/v2/checkout/track/DR" + item.get("deliveryRequestId"));
                }
            }
        }
        return error("404", "No delivery to track.", "لا يوجد توصيل للتتبع.");
    }
}
