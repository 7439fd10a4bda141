package com.melsavio.bitflags;

// the signed-in user; it starts empty until sign-in fills it
public class User {
    String id = "";
    String email = "";
    boolean verified = false;
    int satoshi = 0;
    int clicks = 0;
    int totalPending = 0;
    int totalWithdraw = 0;
    int nRef = 0;
    int refEarn = 0;
}
