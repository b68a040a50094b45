/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.apitoken;

public class ApiTokenResDto 
{
}
