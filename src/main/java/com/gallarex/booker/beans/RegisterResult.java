/*
 * Result holding an int code and a string message.
 */
package com.gallarex.booker.beans;

public class RegisterResult {
    public int code;
    public String msg;

    public RegisterResult() {
    }
}
