/*
 * Account and password returned by DataManager's register call.
 */
package com.soldalin.game.model;

public class RegisterModel {
    public String account;
    public String password;
}
