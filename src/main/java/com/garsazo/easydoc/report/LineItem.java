/*
 * Models one row of a business document, keeping almost every value as text plus two timestamps
 * and two booleans, and moves lists of rows to and from a <line_item_list> XML form.
 * toLineItemListXml writes common elements for each non-empty row and extra ones chosen by the
 * document type. parseLineItems and parseLineItem read the same element names back through JDOM,
 * turning isEmpty="true" placeholders into blank rows. formatAmount derives the row's amount from
 * the per-type flags in AppSettings.cache and the mode in AppSettings.calcUnit, and
 * formatLitAmount, formatLitTotal, getAmount, getLitAmountValue, getTaxableAmount and the <amount>
 * element all reuse its text result. The numeric getters parse the text fields on each call and
 * fall back to 0 when the text is not a number.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.NestingChecker;
import com.garsazo.easydoc.util.DateUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public final class LineItem implements Cloneable
{
   public static int defaultLimit = 1500;
   
   /**
    * Text fields start as "" and keep the text as it was typed. isEmpty and formatAmount call
    * trim() on them, so they are expected never to be null. Numbers are only parsed on demand, by
    * the ...Value getters and by formatAmount.
    */
   private String lineNumber;
   private String inputId;
   private String description;
   private String supplier;
   private String size;
   private String info1;
   private String info2;
   private String info3;
   private String unit;
   private String cost;
   private String qty;
   /**
    * Typed-in total. formatAmount uses it as the amount when the document has no price column, and
    * getTotalValue parses it.
    */
   private String total;
   private String price;
   /**
    * Percentage read through parseLitRate by formatLitAmount and formatLitTotal.
    */
   private String litRate;
   private String litAmount;
   private String litTotal;
   /**
    * Discount percentage. formatAmount applies it only when the document's discountcolumn flag is
    * on and this text is not blank.
    */
   private String discountColumn;
   private String volumePricing;  
   /**
    * Written to and read from XML but not looked at by isEmpty. A row whose only setting is this
    * flag still counts as empty, so it is dropped at the end of a list or written as a
    * placeholder.
    */
   private boolean overwritePrice;
   private String limPhoto;
   /**
    * Null means no date. Both dates are only written to XML for the "ord" document type, and an
    * unset date is written as the text "null".
    */
   private Timestamp dateOrdered;
   private Timestamp dateReceived;
   private String orderQty;      // pks only
   private String shipQty;       // pks only
   /**
    * Combined with the document's taxable flag in getTaxableAmount. A true value on its own is
    * enough to make isEmpty return false.
    */
   private boolean taxable;
   private String marks;         // epl only
   private String cartonNo;      // epl only
   private String itemName;      // epl only
   private String barcode;       // epl only
   private String noCtn;         // epl only
   private String quantityPerCtn; // epl only
   private String quantity;      // epl only

   /**
    * formatAmount uses these as multipliers when AppSettings.calcUnit names them and the document
    * enables them. They are written to XML for every document type.
    */
   private String width;
   private String height;
   private String length;
   private String cbm;            // epl only
   private String cbmPerCtn;      // epl only

   /**
    * setGw and setNw also overwrite weight and netWeight, so these pairs stay equal unless
    * setWeight or setNetWeight is called afterwards.
    */
   private String gw;
   private String nw;

   /**
    * weight and netWeight are written for every document type, while totalWeight and
    * totalNetWeight are written only for "gpl".
    */
   private String weight;
   private String totalWeight;
   private String netWeight;
   private String totalNetWeight;
   
   /**
    * Every field starts blank: strings "", dates null, flags false. That is exactly the state
    * isEmpty reports as empty and the state parseLineItem returns for an isEmpty placeholder.
    */
   public LineItem()
   {
      lineNumber = "";
      limPhoto = "";
      inputId = "";
      size = "";
      info1 = "";
      info2 = "";
      info3 = "";

      description = "";
      supplier = "";
      size = "";
      unit = "";
      price = "";
      volumePricing = "";
      overwritePrice = false;
      cost = "";
      qty = "";
      discountColumn = "";
      dateOrdered = null;
      dateReceived = null;
      orderQty = "";
      shipQty = "";
      taxable = false;
      litRate = "";
      litAmount = "";
      litTotal = "";
      // epl specific ...
      marks = "";
      cartonNo = "";
      itemName = "";
      barcode = "";
      noCtn = "";
      quantityPerCtn = "";
      quantity = "";
      gw = "";
      nw = "";
      
      length = "";
      width = "";
      height = "";
      cbmPerCtn = "";
      cbm = "";

      weight = "";
      netWeight = "";
      totalWeight = "";
      totalNetWeight = "";

      total = "";
   }

   /**
    * Joins the fields in a fixed order between "[" and "]", separated by "||". total and
    * overwritePrice are not part of it, and unset dates appear as the text "null".
    */
   public final String toString()
   {
      StringBuffer sb = new StringBuffer();
      
      sb.append("[");
      
   	sb.append(limPhoto).append("||");
   	sb.append(lineNumber).append("||");
   	sb.append(inputId).append("||");
      sb.append(description).append("||");
      sb.append(supplier).append("||");
      sb.append(size).append("||");
      sb.append(info1).append("||");
      sb.append(info2).append("||");
      sb.append(info3).append("||");
      sb.append(unit).append("||");
      sb.append(cost).append("||");
      sb.append(price).append("||");
      sb.append(volumePricing).append("||");
      sb.append(qty).append("||");
      sb.append(discountColumn).append("||");
      sb.append(litRate).append("||");
      sb.append(litAmount).append("||");
      sb.append(litTotal).append("||");
      sb.append(dateOrdered).append("||");
      sb.append(dateReceived).append("||");
      sb.append(orderQty).append("||");
      sb.append(shipQty).append("||");
      sb.append(taxable).append("||");
      sb.append(marks).append("||");
      sb.append(cartonNo).append("||");
      sb.append(itemName).append("||");
      sb.append(barcode).append("||");
      sb.append(noCtn).append("||");
      sb.append(quantityPerCtn).append("||");
      sb.append(quantity).append("||");
      sb.append(gw).append("||");
      sb.append(nw).append("||");      
      sb.append(length).append("||");
      sb.append(width).append("||");
      sb.append(height).append("||");
      sb.append(cbmPerCtn).append("||");
      sb.append(cbm).append("||");
      sb.append(weight).append("||");
      sb.append(netWeight).append("||");
      sb.append(totalWeight).append("||");
      sb.append(totalNetWeight).append("]");
      
      return sb.toString();
   }
   
   /**
    * A row is empty when all text fields hold nothing but whitespace, both dates are null and
    * taxable is false. For example, description "  " with every other field blank still counts as
    * empty. overwritePrice is not checked.
    */
   public final boolean isEmpty()
   {
      if(limPhoto.trim().length () == 0
      && lineNumber.trim().length () == 0
      && inputId.trim().length () == 0
         && description.trim().length() == 0
         && supplier.trim().length() == 0
         && size.trim().length() == 0
         && info1.trim().length() == 0
         && info2.trim().length() == 0
         && info3.trim().length() == 0
         && unit.trim().length() == 0
         && cost.trim().length() == 0
         && price.trim().length() == 0
         && volumePricing.trim().length() == 0
         && qty.trim().length() == 0
         && discountColumn.trim().length() == 0
         && litRate.trim().length() == 0
         && litAmount.trim().length() == 0
         && litTotal.trim().length() == 0
         && dateOrdered == null
         && dateReceived == null
         && total.trim().length() == 0
         && orderQty.trim().length() == 0
         && shipQty.trim().length() == 0
         && taxable == false
         && marks.trim().length() == 0
         && cartonNo.trim().length() == 0
         && itemName.trim().length() == 0
         && barcode.trim().length() == 0
         && noCtn.trim().length() == 0
         && quantityPerCtn.trim().length() == 0
         && quantity.trim().length() == 0
         && gw.trim().length() == 0
         && nw.trim().length() == 0         
         && length.trim().length() == 0
         && width.trim().length() == 0
         && height.trim().length() == 0
         && cbmPerCtn.trim().length() == 0
         && cbm.trim().length() == 0
         && weight.trim().length() == 0
         && netWeight.trim().length() == 0
         && totalWeight.trim().length() == 0
         && totalNetWeight.trim().length() == 0
         )
      {
         return true;
      }
      else{
         return false;
      }
   }

   // Builds the <line_item_list> XML string; trailing empty line items are left out,
   // other empty ones are written as <line_item isEmpty="true"/>; each line's <amount> is the
   // amount the document works out (formatAmount), beside the typed-in <total>
   protected static String toLineItemListXml (ArrayList lineItemArrayList, String documentType, int version) 
   {      
      LineItem lineItem = null;
      StringBuffer lineItemListSb = new StringBuffer ();

      lineItemListSb.append ("<line_item_list>");
      
      // determine last "not empty" line item
      int n = -1;

      // Walks backwards to find the last non-empty row so that trailing blank rows are not
      // written. For example, rows [A, blank, B, blank, blank] give n = 2, so A, a placeholder and
      // B are written.
      for( int i = lineItemArrayList.size() - 1
         ; i >= 0
         ; i-- 
         ) 
      {   
         lineItem = (LineItem) lineItemArrayList.get (i);
         if(lineItem.isEmpty() == false)
         {
            n = i;
            break;
         }
      }

      if(n != -1)  // skip when every line item is empty
      {   
         // Rows 0 to n inclusive are written. Blank rows inside that range keep their place as
         // placeholders, so row positions survive a round trip through parseLineItems.
         for ( int i = 0
            ; i != n + 1
            ; i++ 
            ) 
         {   
            StringBuffer lineItemSb = new StringBuffer ();
            lineItem = (LineItem) lineItemArrayList.get (i);
            if(lineItem.isEmpty())
            {
               // isEmpty() is true on this branch, so the attribute always reads "true".
               // parseLineItem checks for that value and returns a blank row without reading any
               // children.
               lineItemSb.append ("<line_item isEmpty=\"" + lineItem.isEmpty() + "\"/>");
            }
            else{
               // On this branch the attribute reads "false", and parseLineItem goes on to read
               // each child element.
               lineItemSb.append ("<line_item isEmpty=\"" + lineItem.isEmpty() + "\">");

               // Free-text fields go through DateUtils.escapeXml so that their characters stay
               // text inside the element.
               lineItemSb.append ("<lim_photo>" + DateUtils.escapeXml (lineItem.getLimPhoto()) + "</lim_photo>");
               lineItemSb.append ("<line_number>" + DateUtils.escapeXml (lineItem.getLineNumber()) + "</line_number>");
               lineItemSb.append ("<input_id>" + DateUtils.escapeXml (lineItem.getInputId()) + "</input_id>");
               // When NestingChecker.isNested accepts the description, it is written through
               // NestingChecker.toXml instead of being escaped. parseLineItem reads description
               // back by serializing the element's child content, so any structure inside it is
               // kept rather than flattened to plain text.
               if(NestingChecker.isNested(lineItem.getDescription()))
               {
                  lineItemSb.append ("<description>" + NestingChecker.toXml(lineItem.getDescription()) + "</description>");
               }
               else{
                  lineItemSb.append ("<description>" + DateUtils.escapeXml (lineItem.getDescription()) + "</description>");
               }
               lineItemSb.append ("<supplier>" + DateUtils.escapeXml (lineItem.getSupplier()) + "</supplier>");
               lineItemSb.append ("<size>" + DateUtils.escapeXml (lineItem.getSize()) + "</size>");
               lineItemSb.append ("<info1>" + DateUtils.escapeXml (lineItem.getInfo1()) + "</info1>");
               lineItemSb.append ("<info2>" + DateUtils.escapeXml (lineItem.getInfo2()) + "</info2>");
               lineItemSb.append ("<info3>" + DateUtils.escapeXml (lineItem.getInfo3()) + "</info3>");
               
               lineItemSb.append ("<weight>" + DateUtils.escapeXml (lineItem.getWeight()) + "</weight>");
               lineItemSb.append ("<net_weight>" + DateUtils.escapeXml (lineItem.getNetWeight()) + "</net_weight>");
               
               lineItemSb.append ("<length>" + DateUtils.escapeXml (lineItem.getLength()) + "</length>");
               lineItemSb.append ("<width>" + DateUtils.escapeXml (lineItem.getWidth()) + "</width>");
               lineItemSb.append ("<height>" + DateUtils.escapeXml (lineItem.getHeight()) + "</height>");
               lineItemSb.append ("<gw>" + DateUtils.escapeXml (lineItem.getGw()) + "</gw>");
               lineItemSb.append ("<nw>" + DateUtils.escapeXml (lineItem.getNw()) + "</nw>");
               lineItemSb.append ("<unit>" + DateUtils.escapeXml (lineItem.getUnit()) + "</unit>");
               lineItemSb.append ("<cost>" + lineItem.cost + "</cost>");
               lineItemSb.append ("<price>" + lineItem.getPrice() + "</price>");          
               lineItemSb.append ("<volume_pricing>" + lineItem.getVolumePricing() + "</volume_pricing>");
               lineItemSb.append ("<overwrite_price>" + lineItem.isOverwritePrice() + "</overwrite_price>");
               lineItemSb.append ("<qty>" + lineItem.getQty() + "</qty>");
               lineItemSb.append ("<discount_column>" + lineItem.getDiscountColumn() + "</discount_column>");
               lineItemSb.append ("<total>" + lineItem.getTotal() + "</total>");
               // <amount> is derived on every write from formatAmount and is never read back by
               // parseLineItem. It therefore reflects the current flags, calcUnit and version
               // rather than a stored value, and it is "" when formatAmount cannot compute one.
               lineItemSb.append ("<amount>" + lineItem.formatAmount(documentType, version) + "</amount>");
               lineItemSb.append ("<lit_rate>" + lineItem.getLitRate() + "</lit_rate>");
               // The stored litAmount and litTotal texts are written here, not the results of
               // formatLitAmount or formatLitTotal.
               lineItemSb.append ("<lit_amount>" + lineItem.litAmount + "</lit_amount>");
               lineItemSb.append ("<lit_total>" + lineItem.litTotal + "</lit_total>");
               // ord specific elements
               if(documentType.equalsIgnoreCase("ord"))
               {
                  // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form that
                  // Timestamp.valueOf reads back in parseLineItem. A null date is written as
                  // "null", which parseLineItem maps back to null.
                  lineItemSb.append ("<date_ordered>" + lineItem.getDateOrdered() + "</date_ordered>");
                  lineItemSb.append ("<date_received>" + lineItem.getDateReceived() + "</date_received>");
               }

               // pks specific elements
               if(documentType.equalsIgnoreCase("pks"))
               {
                  lineItemSb.append ("<order_qty>" + lineItem.getOrderQty() + "</order_qty>");
                  lineItemSb.append ("<ship_qty>" + lineItem.getShipQty() + "</ship_qty>");
               }
               // taxable is written for every document type, between the pks and epl blocks.
               lineItemSb.append ("<taxable>" + lineItem.isTaxable() + "</taxable>");
               // epl specific elements
               if(documentType.equalsIgnoreCase("epl"))
               {
                  lineItemSb.append ("<marks>" + DateUtils.escapeXml (lineItem.getMarks()) + "</marks>");
                  lineItemSb.append ("<carton_no>" + DateUtils.escapeXml (lineItem.getCartonNo()) + "</carton_no>");
                  // item_name gets the same nested-or-escaped choice as description and is read
                  // back the same way.
                  if(NestingChecker.isNested(lineItem.getItemName()))
                  {
                     lineItemSb.append ("<item_name>" + NestingChecker.toXml(lineItem.getItemName()) + "</item_name>");
                  }
                  else{
                     lineItemSb.append ("<item_name>" + DateUtils.escapeXml (lineItem.getItemName()) + "</item_name>");
                  }
                  lineItemSb.append ("<barcode>" + DateUtils.escapeXml (lineItem.getBarcode()) + "</barcode>");
         
                  lineItemSb.append ("<no_ctn>" + DateUtils.escapeXml (lineItem.getNoCtn()) + "</no_ctn>");
                  lineItemSb.append ("<quantity_per_ctn>" + DateUtils.escapeXml (lineItem.getQuantityPerCtn()) + "</quantity_per_ctn>");
                  lineItemSb.append ("<quantity>" + DateUtils.escapeXml (lineItem.getQuantity()) + "</quantity>");
                  lineItemSb.append ("<cbm_per_ctn>" + DateUtils.escapeXml (lineItem.getCbmPerCtn()) + "</cbm_per_ctn>");
                  lineItemSb.append ("<cbm>" + DateUtils.escapeXml (lineItem.getCbm()) + "</cbm>");
               }
               // gpl specific elements
               if(documentType.equalsIgnoreCase("gpl"))
               {
                  lineItemSb.append ("<total_weight>" + DateUtils.escapeXml (lineItem.getTotalWeight()) + "</total_weight>");
                  lineItemSb.append ("<total_net_weight>" + DateUtils.escapeXml (lineItem.getTotalNetWeight()) + "</total_net_weight>");
               }               
               lineItemSb.append ("</line_item>");                
            }
            
            lineItemListSb.append (lineItemSb.toString());
            // The for condition also stops once i reaches n, so both paths end the loop after the
            // last non-empty row.
            if(i != n) continue;// not last non empty item
            break;
         }
      }
      // When the list is empty or every row is empty, the result is just
      // "<line_item_list></line_item_list>".
      lineItemListSb.append ("</line_item_list>");      

      return lineItemListSb.toString();
   }

   /**
    * Reads each <line_item> child of the list element, in document order, into a LineItem. Other
    * child names are ignored, and a null element gives an empty list rather than an exception.
    */
   public static ArrayList parseLineItems (Element lineItemListElement)
   {
      LineItem litm = null;
      ArrayList lineItemArrayList = new ArrayList ();
      if (lineItemListElement  == null)
      {
         return lineItemArrayList;
      }
      List line_items = lineItemListElement.getChildren("line_item");
      for (Iterator iter = line_items.iterator (); iter.hasNext (); ) 
      {
         Element e = (Element) iter.next ();
         litm = parseLineItem (e);
         lineItemArrayList.add (litm);
      }  
      return lineItemArrayList; 
   }
   
   private static LineItem parseLineItem (Element lineItemElement)
   {
      // Starts from a blank row, so any child element that is missing leaves its field at the
      // constructor default.
      LineItem litm = new LineItem ();
      Attribute tempString = lineItemElement.getAttribute ("isEmpty");
      if(tempString != null)
      {
         // Any case of "true" returns the blank row at once, matching the placeholder
         // toLineItemListXml writes for empty rows. Other attribute values fall through to normal
         // parsing.
         if("true".equalsIgnoreCase(tempString.getValue()) == true) return litm;
      } 

      Element descriptionElement = null;
      descriptionElement = lineItemElement.getChild ("description");
      if(descriptionElement != null) 
      {
         // description and item_name are read as serialized child content. Markup written by
         // NestingChecker.toXml therefore survives, and whitespace is not normalized as it is for
         // the fields read with getChildTextNormalize.
         String description = serialize(descriptionElement.getContent());
         litm.setDescription (description);
      }
      
      Element itemNameElement = null;
      itemNameElement = lineItemElement.getChild ("item_name");
      if(itemNameElement != null) 
      {
         String itemName = serialize(itemNameElement.getContent());
         litm.setItemName (itemName);
      }
          
      // getChildTextNormalize trims and collapses internal whitespace, so "a   b " comes back as
      // "a b". Checking that the child exists first means the setters never receive the null that
      // getChildTextNormalize gives for a missing child.
      if (lineItemElement.getChild ("input_id") != null)
      {
         litm.setInputId (lineItemElement.getChildTextNormalize ("input_id"));      
      } 
      if (lineItemElement.getChild ("lim_photo") != null)
      {
         litm.setLimPhoto (lineItemElement.getChildTextNormalize ("lim_photo"));      
      } 
      if (lineItemElement.getChild ("line_number") != null)
      {
         litm.setLineNumber (lineItemElement.getChildTextNormalize ("line_number"));      
      } 
      if (lineItemElement.getChild ("supplier") != null)
      {
         litm.setSupplier (lineItemElement.getChildTextNormalize ("supplier"));      
      } 
      if (lineItemElement.getChild ("size") != null)
      {
         litm.setSize (lineItemElement.getChildTextNormalize ("size"));      
      } 

      if (lineItemElement.getChild ("info1") != null)
      {
         litm.setInfo1 (lineItemElement.getChildTextNormalize ("info1"));      
      } 

      if (lineItemElement.getChild ("info2") != null)
      {
         litm.setInfo2 (lineItemElement.getChildTextNormalize ("info2"));      
      } 

      if (lineItemElement.getChild ("info3") != null)
      {
         litm.setInfo3 (lineItemElement.getChildTextNormalize ("info3"));      
      } 

      if (lineItemElement.getChild ("unit") != null)
      {
         litm.setUnit (lineItemElement.getChildTextNormalize ("unit"));      
      } 
      if (lineItemElement.getChild ("price") != null)
      {
         litm.setPrice (lineItemElement.getChildTextNormalize ("price"));      
      } 
      if (lineItemElement.getChild ("volume_pricing") != null)
      {
         litm.setVolumePricing (lineItemElement.getChildTextNormalize ("volume_pricing"));      
      }       
      if (lineItemElement.getChild ("overwrite_price") != null)
      {
         // Boolean.parseBoolean is true only for "true" in any case. Any other text, including "",
         // sets false.
         litm.setOverwritePrice(Boolean.parseBoolean(lineItemElement.getChildTextNormalize ("overwrite_price")));      
      }       
      if (lineItemElement.getChild ("cost") != null)
      {
         litm.setCost (lineItemElement.getChildTextNormalize ("cost"));      
      }       
      if (lineItemElement.getChild ("total") != null)
      {
         litm.setTotal (lineItemElement.getChildTextNormalize ("total"));      
      } 
      if (lineItemElement.getChild ("qty") != null)
      {
         litm.setQty (lineItemElement.getChildTextNormalize ("qty"));      
      } 
      if (lineItemElement.getChild ("discount_column") != null)
      {
         litm.setDiscountColumn (lineItemElement.getChildTextNormalize ("discount_column"));      
      } 
      if (lineItemElement.getChild ("lit_rate") != null)
      {
         litm.setLitRate (lineItemElement.getChildTextNormalize ("lit_rate"));      
      } 
      if (lineItemElement.getChild ("lit_amount") != null)
      {
         litm.setLitAmount (lineItemElement.getChildTextNormalize ("lit_amount"));      
      } 
      if (lineItemElement.getChild ("lit_total") != null)
      {
         litm.setLitTotal (lineItemElement.getChildTextNormalize ("lit_total"));      
      } 

      // pks specific ...
      if (lineItemElement.getChild ("order_qty") != null)
      {
         litm.setOrderQty (lineItemElement.getChildTextNormalize ("order_qty"));      
      } 
      if (lineItemElement.getChild ("ship_qty") != null)
      {
         litm.setShipQty (lineItemElement.getChildTextNormalize ("ship_qty"));      
      } 

      if (lineItemElement.getChild ("taxable") != null)
      {
         litm.setTaxable(Boolean.parseBoolean(lineItemElement.getChildTextNormalize ("taxable")));      
      }       
      
      // epl specific ...
      if (lineItemElement.getChild ("marks") != null)
      {
         litm.setMarks (lineItemElement.getChildTextNormalize ("marks"));      
      } 
      if (lineItemElement.getChild ("carton_no") != null)
      {
         litm.setCartonNo (lineItemElement.getChildTextNormalize ("carton_no"));      
      } 
      
      if (lineItemElement.getChild ("barcode") != null)
      {
         litm.setBarcode (lineItemElement.getChildTextNormalize ("barcode"));      
      }
      
      if (lineItemElement.getChild ("no_ctn") != null)
      {
         litm.setNoCtn (lineItemElement.getChildTextNormalize ("no_ctn"));      
      } 
      if (lineItemElement.getChild ("quantity_per_ctn") != null)
      {
         litm.setQuantityPerCtn (lineItemElement.getChildTextNormalize ("quantity_per_ctn"));      
      } 
      if (lineItemElement.getChild ("quantity") != null)
      {
         litm.setQuantity (lineItemElement.getChildTextNormalize ("quantity"));      
      } 
      // setGw and setNw also copy into weight and netWeight. weight and net_weight are parsed
      // after them, so when both pairs are present the explicit weight elements win. When only gw
      // or nw is present, the weight fields follow it.
      if (lineItemElement.getChild ("gw") != null)
      {
         litm.setGw (lineItemElement.getChildTextNormalize ("gw"));      
      } 
      if (lineItemElement.getChild ("nw") != null)
      {
         litm.setNw (lineItemElement.getChildTextNormalize ("nw"));      
      }       
      if (lineItemElement.getChild ("length") != null)
      {
         litm.setLength (lineItemElement.getChildTextNormalize ("length"));      
      }   
      if (lineItemElement.getChild ("width") != null)
      {
         litm.setWidth (lineItemElement.getChildTextNormalize ("width"));      
      }   
      if (lineItemElement.getChild ("height") != null)
      {
         litm.setHeight (lineItemElement.getChildTextNormalize ("height"));      
      }   
      if (lineItemElement.getChild ("cbm_per_ctn") != null)
      {
         litm.setCbmPerCtn (lineItemElement.getChildTextNormalize ("cbm_per_ctn"));      
      }  
      if (lineItemElement.getChild ("cbm") != null)
      {
         litm.setCbm (lineItemElement.getChildTextNormalize ("cbm"));      
      } 
      if (lineItemElement.getChild ("weight") != null)
      {
         litm.setWeight (lineItemElement.getChildTextNormalize ("weight"));      
      }       
      if (lineItemElement.getChild ("net_weight") != null)
      {
         litm.setNetWeight (lineItemElement.getChildTextNormalize ("net_weight"));      
      }  
      
      if (lineItemElement.getChild ("total_weight") != null)
      {
         litm.setTotalWeight (lineItemElement.getChildTextNormalize ("total_weight"));      
      }       
      if (lineItemElement.getChild ("total_net_weight") != null)
      {
         litm.setTotalNetWeight (lineItemElement.getChildTextNormalize ("total_net_weight"));      
      }         
       
      // order specific
      if (lineItemElement.getChild ("date_ordered") != null)
      {
         // Empty text or the literal "null" clears the date. Other text must be in the yyyy-mm-dd
         // hh:mm:ss[.f...] form that Timestamp.valueOf accepts. Malformed text throws
         // IllegalArgumentException, which is printed and swallowed, leaving the date null as the
         // constructor set it.
         try{
            String dateOrderedString = lineItemElement.getChildTextNormalize ("date_ordered");
            if(dateOrderedString == null || dateOrderedString.trim().length() == 0 || dateOrderedString.equals("null"))
            {
               litm.setDateOrdered(null);
            }
            else{
               Timestamp dateOrdered = Timestamp.valueOf(dateOrderedString);
               litm.setDateOrdered(dateOrdered);
            }   
         }
         catch(IllegalArgumentException iae)
         {
            iae.printStackTrace();
         }
      }
      
      // date_received follows the same rules as date_ordered: blank or "null" clears it, and
      // malformed text leaves it null.
      if (lineItemElement.getChild ("date_received") != null)
      {
         try{
            String dateReceivedString = lineItemElement.getChildTextNormalize ("date_received");
            if(dateReceivedString == null || dateReceivedString.trim().length() == 0 || dateReceivedString.equals("null"))
            {
               litm.setDateReceived(null);
            }
            else{
               Timestamp dateReceived = Timestamp.valueOf(dateReceivedString);
               litm.setDateReceived(dateReceived);
            }   
         }
         catch(IllegalArgumentException iae)
         {
            iae.printStackTrace();
         }
      }      
      return litm;
   }

   /**
    * Writes the given JDOM content list with the raw format, which adds no indentation or line
    * breaks, then passes the text through DateUtils.cleanXml. An IOException from the writer
    * yields "".
    */
   private static String serialize(List ljdom)
   {
      try{
         XMLOutputter out = new XMLOutputter();
      	out.setFormat(Format.getRawFormat());
   		StringWriter sw = new StringWriter ();
         out.output(ljdom, sw);
   		String tempString = sw.toString();
   		return DateUtils.cleanXml (tempString);     
      }
   	catch (IOException ioe)
   	{
         ioe.printStackTrace();
   		return "";
   	}
   }

   public final String getLitRate()
   {
      return litRate;
   }

   public final void setLitRate(String litRate)
   {
      this.litRate = litRate;
   }

   public final void setLitAmount(String litAmount)
   {
      this.litAmount = litAmount;
   }

   public final void setLitTotal(String litTotal)
   {
      this.litTotal = litTotal;
   }

   /**
    * Returns the lit rate as a number for formatLitAmount and formatLitTotal. Blank or non-numeric
    * text gives 0, and Double.parseDouble ignores surrounding whitespace, so " 5 " gives 5.0.
    */
   private double parseLitRate()
   {
      double lR = 0;
      try{
         lR = Double.parseDouble(litRate);
      } 
      catch(NumberFormatException nfe)
      {
         lR = 0;
      }         
      return lR;
   }   
   

   public final String getDescription()
   {
      return description;
   }

   public final void setDescription(String description)
   {
      this.description = description;
   }

   public final void setCost(String cost)
   {
      this.cost = cost;
   }

   public final String getCost()
   {
      return cost;
   }

   /**
    * Numeric form of the stored cost, where no cost becomes 0.
    */
   public final double getCostValue()
   {
      double cValue = 0;
      try{
         cValue = Double.parseDouble(cost);
      } 
      catch(NumberFormatException nfe)
      {
         cValue = 0;
      }         
      return cValue;
   }

   public final String getPrice()
   {
      return price;
   }

   public final void setPrice(String price)
   {
      this.price = price;
   }
   
   public final String getInputId()
   {
      return inputId;
   }

   public final void setInputId(String inputId)
   {
      this.inputId = inputId;
   }

   public final String getQty()
   {
      return qty;
   }

   public final void setQty(String qty)
   {
      this.qty = qty;
   }
   
   /**
    * Parses qty on each call. "" or "abc" give 0 and "3" gives 3.0, so a blank quantity cannot be
    * told apart from zero here.
    */
   public final double getQtyValue()
   {
      double qValue = 0;
      try{
         qValue = Double.parseDouble(qty);
      } 
      catch(NumberFormatException nfe)
      {
         qValue = 0;
      }         
      return qValue;
   }

   public final String getDiscountColumn()
   {
      return discountColumn;
   }

   public final void setDiscountColumn(String discountColumn)
   {
      this.discountColumn = discountColumn;
   }

   /**
    * Parses the discount percentage for formatAmount. Blank or non-numeric text gives 0, and
    * formatAmount only calls this when the text is not blank.
    */
   private double parseDiscountColumn()
   {
      double dValue = 0;
      try{
         dValue = Double.parseDouble(discountColumn);
      } 
      catch(NumberFormatException nfe)
      {
         dValue = 0;
      }         
      return dValue;
   }

   /**
    * Parses the stored total text, not the computed formatAmount result; getAmount gives the
    * latter.
    */
   public final double getTotalValue()
   {
      double tVValue = 0;
      try{
         tVValue = Double.parseDouble(total);
      } 
      catch(NumberFormatException nfe)
      {
         tVValue = 0;
      }         
      return tVValue;
   }

   /**
    * This and the other ...Value getters below parse their field on each call and return 0 for
    * blank or non-numeric text. They do not consult the document flags.
    */
   public final double getNoCtnValue()
   {
      double ncValue = 0;
      try{
         ncValue = Double.parseDouble(noCtn);
      } 
      catch(NumberFormatException nfe)
      {
         ncValue = 0;      
      }
      return ncValue;
   }

   public final double getQuantityPerCtnValue()
   {
      double qpcValue = 0;
      try{
         qpcValue = Double.parseDouble(quantityPerCtn);
      } 
      catch(NumberFormatException nfe)
      {
         qpcValue = 0;
      }         
      return qpcValue;
   }
   
   /**
    * formatAmount parses length directly rather than calling this. Non-numeric length therefore
    * gives 0 here but an empty amount there.
    */
   public final double getLengthValue()
   {
      double lengthValue = 0;
      try{
         lengthValue = Double.parseDouble(length);
      } 
      catch(NumberFormatException nfe)
      {
         lengthValue = 0;
      }         
      return lengthValue;
   } 
   public final double getWidthValue()
   {
      double widthValue = 0;
      try{
         widthValue = Double.parseDouble(width);
      } 
      catch(NumberFormatException nfe)
      {
         widthValue = 0;
      }         
      return widthValue;
   } 
   public final double getHeightValue()
   {
      double heightValue = 0;
      try{
         heightValue = Double.parseDouble(height);
      } 
      catch(NumberFormatException nfe)
      {
         heightValue = 0;
      }         
      return heightValue;
   } 
      
   public final double getQuantityValue()
   {
      double quantityValue = 0;
      try{
         quantityValue = Double.parseDouble(quantity);
      } 
      catch(NumberFormatException nfe)
      {
         quantityValue = 0;
      }         
      return quantityValue;
   } 

   public final double getGwValue()
   {
      double gwValue = 0;
      try{
         gwValue = Double.parseDouble(gw);
      } 
      catch(NumberFormatException nfe)
      {
         gwValue = 0;
      }         
      return gwValue;
   } 

   public final double getNwValue()
   {
      double nwValue = 0;
      try{
         nwValue = Double.parseDouble(nw);
      } 
      catch(NumberFormatException nfe)
      {
         nwValue = 0;
      }         
      return nwValue;
   } 
   public final double getCbmPerCtnValue()
   {
      double cbmPerCtnValue = 0;
      try{
         cbmPerCtnValue = Double.parseDouble(cbmPerCtn);
      } 
      catch(NumberFormatException nfe)
      {
         cbmPerCtnValue = 0;
      }         
      return cbmPerCtnValue;
   } 

   public final double getCbmValue()
   {
      double cbmValue = 0;
      try{
         cbmValue = Double.parseDouble(cbm);
      } 
      catch(NumberFormatException nfe)
      {
         cbmValue = 0;
      }         
      return cbmValue;
   }

   public final String getUnit()
   {
      return unit;
   }

   public final void setUnit(String unit)
   {
      this.unit = unit;
   }

   public final Timestamp getDateOrdered()
   {
      return dateOrdered;
   }
   
   public final void setDateOrdered(Timestamp dateOrdered)
   {
      this.dateOrdered = dateOrdered;
   }

   public final Timestamp getDateReceived()
   {
      return dateReceived;
   }
   
   public final void setDateReceived(Timestamp dateReceived)
   {
      this.dateReceived = dateReceived;
   }

   public final String getOrderQty()
   {
      return orderQty;
   }
   
   public final void setOrderQty(String orderQty)
   {
      this.orderQty = orderQty;
   }

   public final String getShipQty()
   {
      return shipQty;
   }
   
   public final void setShipQty(String shipQty)
   {
      this.shipQty = shipQty;
   }

   /**
    * Parses the pks order quantity. Blank or non-numeric text gives 0.
    */
   public final double getOrderQtyValue()
   {
      double oQtyValue = 0;
      try{
         oQtyValue = Double.parseDouble(orderQty);
      } 
      catch(NumberFormatException nfe)
      {
         oQtyValue = 0;
      }         
      return oQtyValue;
   }
   
   public final double getShipQtyValue()
   {
      double sQtyValue = 0;
      try{
         sQtyValue = Double.parseDouble(shipQty);
      } 
      catch(NumberFormatException nfe)
      {
         sQtyValue = 0;
      }         
      return sQtyValue;
   }
   
   public final String getTotal()
   {
      return total;
   }
   
   public final void setTotal(String total)
   {
      this.total = total;
   }

   public final boolean isTaxable()
   {
      return taxable; 
   }

   public final void setTaxable(boolean taxable)
   {
      this.taxable = taxable;
   }

   public final String getSize()
   {
      return size;
   }
   
   public final void setSize(String size)
   {
      this.size = size;
   }

   public final String getMarks()
   {
      return marks;
   }
   
   public final void setMarks(String marks)
   {
      this.marks = marks;
   }
   
   public final String getCartonNo()
   {
      return cartonNo;
   }
   
   public final void setCartonNo(String cartonNo)
   {
      this.cartonNo = cartonNo;
   }

   public final String getItemName()
   {
      return itemName;
   }
   
   public final void setItemName(String itemName)
   {
      this.itemName = itemName;
   }

   public final String getBarcode()
   {
      return barcode;
   }
   
   public final void setBarcode(String barcode)
   {
      this.barcode = barcode;
   }

   public final String getNoCtn()
   {
      return noCtn;
   }
   
   public final void setNoCtn(String noCtn)
   {
      this.noCtn = noCtn;
   }

   public final String getQuantityPerCtn()
   {
      return quantityPerCtn;
   }
   
   public final void setQuantityPerCtn(String quantityPerCtn)
   {
      this.quantityPerCtn = quantityPerCtn;
   }

   public final String getQuantity()
   {
      return quantity;
   }
   
   public final void setQuantity(String quantity)
   {
      this.quantity = quantity;
   }

   public final String getGw()
   {
      return gw;
   }
   
   /**
    * Also overwrites weight with the same text, so only a later setWeight can give weight a
    * different value. parseLineItem relies on this by parsing weight after gw.
    */
   public final void setGw(String gw)
   {
      this.gw = gw;
      this.weight = this.gw; // synchronise gw and weight
   }

   public final String getNw()
   {
      return nw;
   }
   
   /**
    * Also overwrites netWeight, mirroring setGw, so a later setNetWeight is needed for the two to
    * differ.
    */
   public final void setNw(String nw)
   {
      this.nw = nw;
      this.netWeight = this.nw; // synchronise nw and netWeight
   }

   public final String getLength()
   {
      return length;
   }
   
   public final void setLength(String length)
   {
      this.length = length;
   }

   public final String getWidth()
   {
      return width;
   }
   
   public final void setWidth(String width)
   {
      this.width = width;
   }

   public final String getHeight()
   {
      return height;
   }
   
   public final void setHeight(String height)
   {
      this.height = height;
   }

   public final String getCbm()
   {
      return cbm;
   }
   
   public final void setCbm(String cbm)
   {
      this.cbm = cbm;
   }

   public final String getCbmPerCtn()
   {
      return cbmPerCtn;
   }
   
   public final void setCbmPerCtn(String cbmPerCtn)
   {
      this.cbmPerCtn = cbmPerCtn;
   }
   
   public final String getSupplier()
   {
      return supplier;
   }
   
   public final void setSupplier(String supplier)
   {
      this.supplier = supplier;
   }
      
   public final String getLineNumber()
   {
      return lineNumber;
   }
   
   public final void setLineNumber(String lineNumber)
   {
      this.lineNumber = lineNumber;
   }

   public final String getLimPhoto()
   {
      return limPhoto;
   }
   
   public final void setLimPhoto(String limPhoto)
   {
      this.limPhoto = limPhoto;
   }

   public final String getWeight()
   {
      return weight;
   }
   
   /**
    * Writes weight alone and leaves gw unchanged, so calling setGw after this replaces weight
    * again.
    */
   public final void setWeight(String weight)
   {
      this.weight = weight;
   }

   public final double getWeightValue()
   {
      double weightValue = 0;
      try{
         weightValue = Double.parseDouble(weight);
      } 
      catch(NumberFormatException nfe)
      {
         weightValue = 0;
      }     
      return weightValue;
   }
  
   public final String getTotalWeight()
   {
      return totalWeight;
   }
   
   public final void setTotalWeight(String totalWeight)
   {
      this.totalWeight = totalWeight;
   }

   public final double getTotalWeightValue()
   {
      double totalWeightValue = 0;
      try{
         totalWeightValue = Double.parseDouble(totalWeight);
      } 
      catch(NumberFormatException nfe)
      {
         totalWeightValue = 0;
      }         
      return totalWeightValue;
   }

   
   public final String getInfo1()
   {
      return info1;
   }
   
   public final void setInfo1(String info1)
   {
      this.info1 = info1;
   }
   public final String getInfo2()
   {
      return info2;
   }
   
   public final void setInfo2(String info2)
   {
      this.info2 = info2;
   }
   public final String getInfo3()
   {
      return info3;
   }
   
   public final void setInfo3(String info3)
   {
      this.info3 = info3;
   }


   public final String getNetWeight()
   {
      return netWeight;
   }
   
   /**
    * Writes netWeight alone, so nw keeps its value and CALC_NW in formatAmount still reads nw.
    */
   public final void setNetWeight(String netWeight)
   {
      this.netWeight = netWeight;
   }

   public final double getNetWeightValue()
   {
      double netWeightValue = 0;
      try{
         netWeightValue = Double.parseDouble(netWeight);
      } 
      catch(NumberFormatException nfe)
      {
         netWeightValue = 0;
      }         
      return netWeightValue;
   }  

   public final String getTotalNetWeight()
   {
      return totalNetWeight;
   }
   
   public final void setTotalNetWeight(String totalNetWeight)
   {
      this.totalNetWeight = totalNetWeight;
   }

   public final double getTotalNetWeightValue()
   {
      double totalNetWeightValue = 0;
      try{
         totalNetWeightValue = Double.parseDouble(totalNetWeight);
      } 
      catch(NumberFormatException nfe)
      {
         totalNetWeightValue = 0;
      }         
      return totalNetWeightValue;
   }
   
   /**
    * Field-by-field copy through Object.clone. The strings are immutable, but the two Timestamp
    * objects are shared with the original, so changing one through Timestamp setters affects both.
    * Because the class implements Cloneable, the catch branch cannot be reached; if it were, null
    * would be returned.
    */
   public final LineItem copy ()
   {
      LineItem clone = null;
      try {
         clone = (LineItem)super.clone ();
      } 
      catch (CloneNotSupportedException cnse) 
      {
         cnse.printStackTrace();
      }
      return clone;
   }
   
   public final String getVolumePricing()
   {
    return volumePricing;
   }

   public final void setVolumePricing(String volumePricing)
   {
    this.volumePricing = volumePricing;
   }

   public final boolean isOverwritePrice()
   {
    return overwritePrice;
   }

   public final void setOverwritePrice(boolean overwritePrice)
   {
    this.overwritePrice = overwritePrice;
   }

   /**
    * Public override of Object.clone that delegates to copy, so both methods give the same shallow
    * copy.
    */
   public final Object clone()
   {
      return this.copy ();
   }

   /**
    * Computes the line amount as text for the given document type. Any enabled dimension, price or
    * qty that is blank or non-numeric gives "", which callers treat as no amount. The flags come
    * from AppSettings.cache, keyed by the lower-cased type, so that entry must exist. A flag
    * missing from it counts as false.
    */
   public final String formatAmount (String documentType, int version)
   {
      // area is a multiplier. It starts at 1.0 so that it leaves the amount unchanged unless a
      // calcUnit case replaces it.
      double area = 1.0;
      double unitPrice = 0;
  
      boolean hasPrice = false;
      boolean hasQty = false;
      boolean hasDiscountColumn = false;

      boolean hasLength = false;
      boolean hasWidth = false;
      boolean hasHeight = false;
      boolean hasGw = false;
      boolean hasNw = false;
      
      // One flag map per document type; getTaxableAmount reads the same map.
      HashMap docFlags = (HashMap) AppSettings.cache.get (documentType.toLowerCase());
      
      // Flag values are cast to Boolean, so the cache entry must store Boolean objects under these
      // keys.
      if(docFlags.get("price") != null) hasPrice = ((Boolean) docFlags.get("price")).booleanValue();
      if(docFlags.get("qty") != null) hasQty = ((Boolean) docFlags.get("qty")).booleanValue();
      if(docFlags.get("discountcolumn") != null) hasDiscountColumn = ((Boolean) docFlags.get("discountcolumn")).booleanValue();
            
      if(docFlags.get("length") != null) hasLength = ((Boolean) docFlags.get("length")).booleanValue();
      if(docFlags.get("width") != null) hasWidth = ((Boolean) docFlags.get("width")).booleanValue();
      if(docFlags.get("height") != null) hasHeight = ((Boolean) docFlags.get("height")).booleanValue();
      if(docFlags.get("nw") != null) hasNw = ((Boolean) docFlags.get("nw")).booleanValue();
      if(docFlags.get("gw") != null) hasGw = ((Boolean) docFlags.get("gw")).booleanValue();

      // For versions below 890 the calcUnit setting is ignored and no dimension is parsed, so
      // blank dimensions cannot make the amount empty.
      if(version < 890)
      {
         area = 1.0;
      }
      else{
            // Picks the multiplier from AppSettings.calcUnit, which must be non-null because a
            // switch on a null String throws. If a unit's dimensions are not enabled for this
            // document, the multiplier stays 1.0. If an enabled dimension is blank or non-numeric,
            // the whole amount is "". E.g. CALC_AREA_L_W with length 2 and width 3 gives 6.
            switch(AppSettings.calcUnit) {
               // Single-dimension modes replace area with that one value; for example, length 2.5
               // gives 2.5. If the document disables length, area stays 1.0 and length is never
               // parsed.
               case "CALC_LENGTH":
                  if(hasLength == true)
                  {
                     try
                     {
                        area = Double.parseDouble(length);   
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }
                  } 
                  break;
               case "CALC_WIDTH":
                  if(hasWidth == true)
                  {
                     try
                     {
                        area = Double.parseDouble(width);   
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }
                  } 
                  break;
               case "CALC_HEIGHT":
                  if(hasHeight == true)
                  {
                     try
                     {
                        area = Double.parseDouble(height);   
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }
                  } 
                  break;
               // For example, length 2, width 3 and height 4 give 24. A blank height gives "" even
               // though length and width are valid.
               case "CALC_VOLUME":
                  if(hasLength == true && hasWidth == true && hasHeight == true)
                  {
                     try
                     {
                        area = Double.parseDouble(length) * Double.parseDouble(width) * Double.parseDouble(height);  // volume = length times width times height
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }
                  }
                  break;
               case "CALC_AREA_L_W":
                  if(hasLength == true && hasWidth == true)
                  {
                     try{
                        area = Double.parseDouble(length) * Double.parseDouble(width);   // area =  length times width
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  } 
                  break;
               // L_H and W_H follow the same pattern as L_W, each with its named pair of
               // dimensions.
               case "CALC_AREA_L_H":
                  if(hasLength == true && hasHeight == true)
                  { 
                     try{
                        area = Double.parseDouble(length) * Double.parseDouble(height);   // area =  length times height
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  }
                  break; 
               case "CALC_AREA_W_H":
                  if(hasWidth == true && hasHeight == true)
                  { 
                     try{
                        area = Double.parseDouble(width) * Double.parseDouble(height);   // area = width times height
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  }
                  break; 
               // The SUM modes add instead of multiplying, so length 2 and width 3 give 5 rather
               // than 6.
               case "CALC_SUM_L_W":
                  if(hasLength == true && hasWidth == true)
                  { 
                     try{
                        area = Double.parseDouble(length) + Double.parseDouble(width);   
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  }
                  break; 
               case "CALC_SUM_L_H":
                  if(hasLength == true && hasHeight == true)
                  { 
                     try{
                        area = Double.parseDouble(length) + Double.parseDouble(height);   
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  }
                  break; 
               case "CALC_SUM_W_H":
                  if(hasWidth == true && hasHeight == true)
                  { 
                     try{
                        area = Double.parseDouble(width) + Double.parseDouble(height);  
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  }
                  break; 
               case "CALC_SUM_L_W_H":
                  if(hasLength == true && hasWidth == true && hasHeight == true)
                  { 
                     try{
                        area = Double.parseDouble(length) + Double.parseDouble(width) + Double.parseDouble(height); 
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  }
                  break; 
               // Uses the nw text itself, not netWeight, which can differ from nw after
               // setNetWeight.
               case "CALC_NW":
                  if(hasNw == true)
                  { 
                     try{
                        area = Double.parseDouble(nw); 
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  }
                  break;
               // Uses gw, which setGw keeps equal to weight unless setWeight later changes weight.
               case "CALC_GW":
                  if(hasGw == true)
                  { 
                     try{
                        area = Double.parseDouble(gw); 
                     } catch(NumberFormatException nfe)
                     {
                        return "";
                     }   
                  }
                  break;
               // Unknown mode names also land here and leave area at 1.0 without any error.
               case "CALC_UNIT":
               default:         // default scenario is CALC_UNIT
                  area = 1.0; 
            }
      }

      // Without a price column, the typed total is the amount, and area, qty and discount are
      // ignored. A blank total gives "", and total "12.5" is passed to formatNumber as 12.5.
      if(hasPrice == false)
      {
         if(total.trim().length() <= 0)
         {
            return "";
         }
         else{
            try {
               double itemTotal = Double.parseDouble(total);
               return DateUtils.formatNumber(itemTotal);
            }
            catch(NumberFormatException nfe)
            {
               return "";
            }
         }
      }

      // With a price column but no qty column, the amount is price times area. The discount is
      // applied after the area when that column is enabled and filled, and a blank price gives "".
      if(hasQty == false)
      {
         if(price.trim().length() <= 0)
         {
            return "";
         }
         else{
            try {
               unitPrice = Double.parseDouble(price);
               double itemPrice = AppUtils.multiplyPrecise(unitPrice, area); 
               double roundedAmount;
               if(hasDiscountColumn == true && discountColumn.trim().length() > 0)
               {
                  roundedAmount = AppUtils.multiplyPrecise
                     ( itemPrice
                     , AppUtils.divideByHundred(100 - parseDiscountColumn(), 100.0) 
                     ); 
               } 
               else {
                  roundedAmount = itemPrice;
               }
               // The amount is formatted once here, unlike the qty branch, which formats, parses
               // and formats again.
               return DateUtils.formatNumber(roundedAmount);
            }
            catch(NumberFormatException nfe)
            {
               return "";
            }
         }
      }
      else
      {
         // With both columns, a blank price or qty gives "". Non-numeric text in either is caught
         // below and also gives "".
         if(price.trim().length() <= 0 || qty.trim().length() <= 0)
         {
            return "";
         }
         else
         {
            try 
            {
               // Here the discount is applied to the unit price before multiplying by qty and
               // area, whereas the no-qty branch applies it to the price-times-area product.
               if(hasDiscountColumn == true && discountColumn.trim().length() > 0)
               {
                  unitPrice = AppUtils.multiplyPrecise
                  ( Double.parseDouble(price)
                  , AppUtils.divideByHundred(100.0 - parseDiscountColumn(), 100.0) 
                  ); 
               } 
               else 
               {
                  unitPrice = Double.parseDouble(price);
               }

               // Plain double product. For example, qty 2 and price 5 with no discount, under
               // CALC_AREA_L_W giving area 6, yield 60.0 before formatting.
               double itemPrice = Double.parseDouble(qty) * unitPrice * area; 
               // format, parse back and format again to round the amount
               return DateUtils.formatNumber(Double.parseDouble(DateUtils.formatNumber(itemPrice))); 
            }
            catch(NumberFormatException nfe)
            {
               return "";
            }
         }      
      }  // end of if(hasQty == false)
   }

   /**
    * Reuses formatAmount's text and scales it by the lit rate through AppUtils.divideByHundred and
    * multiplyPrecise. An empty amount is returned unchanged, and a blank or non-numeric lit rate
    * is parsed as 0.
    */
   public final String formatLitAmount(String documentType, int version)
   {
      String litAmountString = formatAmount(documentType, version);
      if(litAmountString.length() == 0) return litAmountString;
      try {
         double amount = Double.parseDouble(litAmountString);
         double litAmount = 
            AppUtils.multiplyPrecise
            ( amount
            , AppUtils.divideByHundred(parseLitRate(), 100.0) 
            );
         return DateUtils.formatNumber(litAmount);
      }
      catch(NumberFormatException nfe)
      {
         return "";
      } 
   }

   /**
    * Works like formatLitAmount, but adds the scaled value back onto the amount itself before
    * formatting.
    */
   public final String formatLitTotal(String documentType, int version)
   {
      String litTotalString = formatAmount(documentType, version);
      if(litTotalString.length() == 0) return litTotalString;
      try {
         double amount = Double.parseDouble(litTotalString);
         double litTotal = amount +
         AppUtils.multiplyPrecise
            ( amount
            , AppUtils.divideByHundred(parseLitRate(), 100.0) 
            );
         return DateUtils.formatNumber(litTotal);
      }
      catch(NumberFormatException nfe)
      {
         return "";
      } 
   }
   
   /**
    * Numeric form of formatAmount. An empty amount becomes 0, so totals summed from this count
    * rows that cannot be computed as zero.
    */
   public final double getAmount(String documentType, int version)
   {
      String amountString = formatAmount(documentType, version);
      double amount = 0;
      try {
         amount = Double.parseDouble(amountString);
      }
      catch(NumberFormatException nfe)
      {
         amount = 0;
      } 
      return amount;
   }

   /**
    * Numeric form of formatLitAmount, with "" likewise becoming 0.
    */
   public final double getLitAmountValue(String documentType, int version)
   {
      String amountString = formatLitAmount(documentType, version);
      double amount = 0;
      try {
         amount = Double.parseDouble(amountString);
      }
      catch(NumberFormatException nfe)
      {
         amount = 0;
      } 
      return amount;
   }
   
   /**
    * Returns the row's amount only when both the document's "taxable" flag and this row's taxable
    * field are true; otherwise it returns 0. The flag is unboxed directly, so the cache entry for
    * the type must hold a Boolean under "taxable".
    */
   public final double getTaxableAmount(String documentType, int version)
   {
      double taxableAmount = 0;
      HashMap docFlags = (HashMap) AppSettings.cache.get (documentType.toLowerCase());
      boolean hasTaxableAmount = ((Boolean) docFlags.get("taxable")).booleanValue();
      if(hasTaxableAmount && taxable)
      {
         taxableAmount = getAmount(documentType, version);
      }
      return taxableAmount;
   }
}
