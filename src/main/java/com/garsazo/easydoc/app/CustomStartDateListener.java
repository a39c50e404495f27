/*
 * Same as CustomEndDateListener, but it passes false and a supplier that reads the report's start
 * date when called.
 */
package com.garsazo.easydoc.app;

/**
 * The start date's calendar button of the customer payment report (ReportFrame9): the shared
 * ReportDatePicker on the report's start date.
 */
final class CustomStartDateListener extends ReportDatePicker
{
  CustomStartDateListener(final ReportFrameInitializer2 owner)
  {
    super(owner.frame, owner.frame, false, () -> owner.frame.report.getStartDate());
  }
}
