/*
 * Declares chainable setters for an address drop-down row model: the str and value strings, an
 * Integer-and-String callback, and ids.
 */
package com.nornefen.cyvobex.ui.address;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ListItemDropDownAddressBuilder {

    ListItemDropDownAddressBuilder str(String str);

    ListItemDropDownAddressBuilder value(String value);

    ListItemDropDownAddressBuilder listener(Function2<? super Integer, ? super String, Unit> listener);

    ListItemDropDownAddressBuilder id(Number... ids);

}
