package com.ea.emiratesauction.checkout.country.picker;

/**
 * A country row of the country picker: id, ISO code (e.g. "AE"), name, dialling code, flag
 * drawable, currency and priority (above 0 for countries that can be exported to).
 */
public class CountryNode {

    private int id;
    private final String code;
    private final String name;
    private final String dialCode;
    private final int flag;
    private String currency;
    private int priority;

    public CountryNode(int id, String code, String name, String dialCode, int flag) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    public CountryNode(String code, String name, String dialCode, int flag, String currency, Integer priority) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
        this.currency = currency;
        this.priority = priority != null ? priority : 0;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public int getPriority() {
        return priority;
    }
}
