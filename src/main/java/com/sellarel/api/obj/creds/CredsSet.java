package com.sellarel.api.obj.creds;

/**
 * A company's credentials for one feature, with the API key they were fetched with.
 */
public class CredsSet {
   public String credsApiKey;
   public CredsFeature creds;
}
