// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves.
package com.facebook.ads;

/** Any Audience Network ad. */
public interface Ad {
}
