/*
 * Three purchase kinds, declared shortest first: one month, three months and lifetime.
 */
package com.garnonix.enumtext;

public enum EnumAdsType {
    ONE_MONTH, THREE_MONTH, LIFETIME
}
