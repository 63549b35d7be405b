/*
 * Holds account-check flags as strings, both defaulting to "-1".
 */
package com.dornemex.re.housekeeper.improve.login.bean;

public class CheckAccountBean
{
    public String exist = "-1";

    public String active = "-1";
}
