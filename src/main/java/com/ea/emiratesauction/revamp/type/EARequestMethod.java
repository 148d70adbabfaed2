/*
 * Lists the HTTP verbs with int codes. PUT is 2 and DELETE is 3, so the codes do not follow
 * declaration order.
 */
package com.ea.emiratesauction.revamp.type;

public enum EARequestMethod {
    GET(0),
    POST(1),
    DELETE(3),
    PUT(2);


    private int method;

    EARequestMethod(int method) {
        this.method = method;
    }

    public int value() {
        return method;
    }
}
