/*
 * Passes the report frame twice, true for the end-date case, and a supplier that reads the
 * report's current end date each time the supplier is called.
 */
package com.garsazo.easydoc.app;

/**
 * The end date's calendar button of the customer payment report (ReportFrame9): the shared
 * ReportDatePicker on the report's end date, which ends at the last millisecond of the chosen day.
 */
final class CustomEndDateListener extends ReportDatePicker
{
  CustomEndDateListener(final ReportFrameInitializer2 owner)
  {
    super(owner.frame, owner.frame, true, () -> owner.frame.report.getEndDate());
  }
}
