/*
 * Declares an empty final class with no fields or methods.
 */
package com.tallavo.RemoteIME;

public final class Placeholder {}
