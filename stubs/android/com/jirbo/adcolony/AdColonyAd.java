// Stand-in for an AdColony ad (an ad service, not rebuilt).
package com.jirbo.adcolony;

public class AdColonyAd {
}
