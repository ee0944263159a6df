/*
 * Interface fields are implicitly public static final, so both RSA key strings are compile-time
 * constants read as PartnerConfig fields.
 */
package com.melranex.sailcraftonline;

public interface PartnerConfig {

    // 商户RSA私钥
    String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
		
	// UPay签名公钥
     String RSA_UPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsqc+r3jhbexbu56vQuFdDVt+O18lQzgkvd62E5bkrQqoWOqC+yx+I4XwolQOpZrsvP/DTOxGhIUI3PNOcrdz8bjwrStqDQwzNVhLTJOaN+ML5izRmVRrm1WklM2+fIsILA6sK/dRoBw2yI+Xb3yXz7Cw3gy3A9VN0OeHJLqgWlwIDAQAB";
}
