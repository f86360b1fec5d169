package com.rallevan.body.model;

/**
 * No fields are read; a 2xx with any JSON body means the purchase is verified.
 */
public class VerifyPurchaseResult {
}
