// Stand-in for Bigkoo AlertView (com.bigkoo.alertview, not served by any registry): the code only declares a field of this type and never builds one.
package com.bigkoo.alertview;

public class AlertView {
}
