/*
 * Serializable base type with no members; subclasses inherit Java serialization support.
 */
package com.renmerel.android.commponents.base;

import java.io.Serializable;

public class BaseEntity implements Serializable{

}
