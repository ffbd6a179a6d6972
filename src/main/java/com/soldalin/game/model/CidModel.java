/*
 * Plain holder of cid fields that UserManager saves and restores as JSON.
 */
package com.soldalin.game.model;

public class CidModel {
    public String cid;
    public String at;
    public String st;
    public String re_attr;
}
