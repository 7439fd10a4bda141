/*
 * The operations an interstitial presenter offers: build its layout, show it, close it, report
 * whether it is shown, and set the animation.
 */
package com.evlara.customize.interstitial;

public abstract interface InterstitialPresenter
{
  public abstract boolean close();
  
  public abstract boolean isShown();
  
  public abstract void setAnimationType(int animationType);
  
  public abstract void buildLayout();
  
  public abstract void show();
}
