package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.AppSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpLinkListener implements ActionListener {
    private final String defaultHelpUrl;
  private final String chineseHelpUrl;
  private final String gbHelpUrl;
  
  /**
   * The argument order is Chinese, GB, default, unlike the helpUrl-first order used by the button
   * builders.
   */
  HelpLinkListener(String chineseHelpUrl, String gbHelpUrl,String defaultHelpUrl) {

    this.chineseHelpUrl = chineseHelpUrl;
    this.gbHelpUrl = gbHelpUrl;
    this.defaultHelpUrl = defaultHelpUrl;
  }

  public final void actionPerformed(ActionEvent actionEvent) {
    // Compared without regard to case. AppSettings.language must not be null, and any other value
    // opens the default URL.
    if (AppSettings.language.equalsIgnoreCase("zh")) {
      AppUtils.openUrl(this.chineseHelpUrl);
    }     
    else if (AppSettings.language.equalsIgnoreCase("gb")) {
      AppUtils.openUrl(this.gbHelpUrl);
    }     
    else { //any other language
      AppUtils.openUrl(this.defaultHelpUrl);
    } 
  }
}
