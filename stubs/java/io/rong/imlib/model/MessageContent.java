// Plain stand-in for RongCloud IMLib's MessageContent (no IM server): the base type of what a message carries.
package io.rong.imlib.model;

/**
 * Empty here; the real class is Parcelable and declares an abstract encode().
 */
public abstract class MessageContent {
}
