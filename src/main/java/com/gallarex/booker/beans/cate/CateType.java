/*
 * Declares five string constants, which are implicitly public, static and final in an interface.
 */
package com.gallarex.booker.beans.cate;

public interface CateType {

    String HOT="hot";
    String NEW="new";
    String STAR="star";
    String FINISH="finish";
    String UPDATE="update";
}
