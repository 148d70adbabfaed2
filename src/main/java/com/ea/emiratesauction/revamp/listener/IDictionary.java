/*
 * A serializable pair of parallel string lists, one of keys and one of values.
 */
package com.ea.emiratesauction.revamp.listener;

import java.io.Serializable;
import java.util.List;

public interface IDictionary extends Serializable {
    List<String> getKeys();

    List<String> getValues();
}
