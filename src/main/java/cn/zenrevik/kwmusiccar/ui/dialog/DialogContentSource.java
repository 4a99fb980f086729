/*
 * Contract for content shown in a dialog: title, subtitle, hint, editable text, state flags,
 * show/hide callbacks and reset.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

public interface DialogContentSource
{
  void onHide();
  
  void onShow();
  
  String getTitle();
  
  String getSubtitle();

  void setSubtitle(String s);

  String getHint();

  String getText();

  void setText(String s);

  boolean isEnabled();

  boolean isSelected();

  boolean isVisible();

  void reset();
}
