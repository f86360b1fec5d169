/*
 * Receives each field of a registration form one at a time, with the birth date passed as a long.
 */
package com.rallevan.body.util;

public interface RegistrationDataListener {
    public void setUserName(String userName);
    public void setLastName(String lastName);
    public void setFirstName(String firstName);
    public void setMail(String mail);
    public void setPassword(String password);
    public void setDate(long date);
    public void setCountry(String country);
}
