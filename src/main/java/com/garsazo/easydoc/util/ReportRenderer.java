/*
 * Turns an XML document plus an XSLT stylesheet into output through Apache FOP: a PDF file, a
 * scaled preview image of the first page, or a print job. Each path loads fop-v2.xml from the
 * directory returned by resolveResourcePath, which on Windows may swap a network path for a local
 * temporary copy. renderPdf and renderToImage clear the shared static message fields and register
 * a PdfEventListener before rendering, and getMessage reads those fields afterwards. Errors are
 * printed, not thrown, so callers get no exception when a render fails.
 */
package com.garsazo.easydoc.util;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.configuration.Configuration;
import org.apache.fop.configuration.DefaultConfigurationBuilder;
import org.apache.commons.io.FileUtils;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FopFactoryBuilder;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.fonts.FontManager;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import com.garsazo.easydoc.report.ProductInfo;

public final class ReportRenderer {
    
    /**
     * Static, so shared by every render; a message is meaningful only until the next renderPdf or
     * renderToImage call resets it.
     */
    public static boolean hasMessage=false;
    public static String lastMessage="";
    
    public static void renderPdf(String xml, File xslFile, File outputFile){
        try {
            // indexOf > 0 needs the marker after the first character. When it is found, every
            // ellipsis character becomes three dots.
            if (xml.indexOf("<font>ChineseFont</font>")>0){
                xml=DateUtils.replace(xml, "\u2026", "...");
            }
            hasMessage=false;
            lastMessage="";
            
            DefaultConfigurationBuilder cfgBuilder = new DefaultConfigurationBuilder();
            // The config file and the FOP base URI come from the same resolved directory, so
            // relative paths in fop-v2.xml resolve against it.
            String fopConfFile = resolveResourcePath(ProductInfo.getDirectory("resource"));
            
            FileInputStream cfgFile = new FileInputStream(new File(fopConfFile, "fop-v2.xml"));
            Configuration cfg = cfgBuilder.build(cfgFile);
            
            URI baseUri = new File(fopConfFile).toURI();            
            FopFactoryBuilder builder = new FopFactoryBuilder(baseUri).setConfiguration(cfg);
            
            FopFactory fopFactory = builder.build();
            FontManager fm=fopFactory.getFontManager();
            // No font cache is kept, so each factory built here loads its fonts afresh.
            fm.disableFontCache();
            
            FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
            foUserAgent.getEventBroadcaster().addEventListener(new PdfEventListener());
            OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
            try{
                Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, foUserAgent, out);
                TransformerFactory factory = TransformerFactory.newInstance();
                // The stylesheet turns the XML into XSL-FO, and SAXResult streams its events
                // straight into FOP's handler, which writes the PDF bytes to outputFile.
                Transformer transformer = factory.newTransformer(new StreamSource(xslFile));
                
                transformer.setParameter("versionParam", "2.0"); //set param values
                Source src = new StreamSource(new StringReader(xml));
                Result res = new SAXResult(fop.getDefaultHandler());
                transformer.transform(src, res);
            }catch(FOPException ex1){
                ex1.printStackTrace();
            }catch(TransformerConfigurationException ex2){
                ex2.printStackTrace();
            }catch(TransformerException ex3){
                ex3.printStackTrace();
            }finally{
              cfgFile.close();
              out.close();
            }
        }catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    
    /**
     * Returns null when nothing was flagged since the last reset; otherwise returns the last
     * message text.
     */
    public static String getMessage(){
        String s=null;
        if (hasMessage){
            s=lastMessage;
        }
        return s;
    }
    
    public static BufferedImage renderToImage(String xml, File xslFile){ 
        // The pattern is the two characters backslash and n, not a newline; each becomes the
        // character reference &#10;, which is a real line feed once the XML is parsed.
        xml=DateUtils.replace(xml, "\\n", "&#10;");
 
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedImage bimg = null;
        PDDocument document = null;

        try {
            try{
                if (xml.indexOf("<font>ChineseFont</font>")>0){
                    xml=DateUtils.replace(xml, "\u2026", "...");
                }
                hasMessage=false;
                lastMessage="";
                
                DefaultConfigurationBuilder cfgBuilder = new DefaultConfigurationBuilder();
                String fopConfFile = resolveResourcePath(ProductInfo.getDirectory("resource"));
                FileInputStream cfgFile = new FileInputStream(new File(fopConfFile, "fop-v2.xml"));
                Configuration cfg;
                try { cfg = cfgBuilder.build(cfgFile); } finally { cfgFile.close(); }
                
                URI baseUri = new File(fopConfFile).toURI();
                FopFactoryBuilder builder = new FopFactoryBuilder(baseUri).setConfiguration(cfg);
                
                FopFactory fopFactory = builder.build();
                FontManager fm=fopFactory.getFontManager();
                fm.disableFontCache();
                
                FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
                foUserAgent.getEventBroadcaster().addEventListener(new PdfEventListener());
                
                // Same FOP pipeline as renderPdf, but the PDF goes to an in-memory buffer that
                // PDFBox reads back below.
                Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, foUserAgent, out);
                TransformerFactory factory = TransformerFactory.newInstance();
                Transformer transformer = factory.newTransformer(new StreamSource(xslFile));
                
                //Set the value of a <param> in the stylesheet
                transformer.setParameter("versionParam", "2.0"); //set param values
                Source src = new StreamSource(new StringReader(xml));
                Result res = new SAXResult(fop.getDefaultHandler());
                transformer.transform(src, res);
            }catch(Exception ex){
                ex.printStackTrace();
            }finally{
                IOUtils.closeQuietly(out);
            }
 
            document = PDDocument.load(new ByteArrayInputStream(out.toByteArray()));            
            PDFRenderer pdfRenderer = new PDFRenderer(document);
            
            // Renders only page index 0, at 300 DPI in RGB. The result goes to
            // ImageUtil.fitWithinBounds with bounds of 500 by 706.
            bimg = pdfRenderer.renderImageWithDPI(0, 300, ImageType.RGB);
            document.close();
        }catch(IOException ex2){
            ex2.printStackTrace();
        }finally {
            IOUtils.closeQuietly(document);
        }
        return ImageUtil.fitWithinBounds(bimg,500,706);
    }

    /**
     * Works in two passes: XsltTransformer first produces the XSL-FO text, then a Transformer
     * without a stylesheet copies it unchanged into a FOP renderer for application/X-fop-print,
     * which receives the PrinterJob as its printerjob option. Unlike the other two paths, it does
     * not reset the message fields or add the event listener.
     */
    public static void printDocument(String xml, File xslFile, PrinterJob job) { 
        try {
            if (xml.indexOf("<font>ChineseFont</font>")>0){
                xml=DateUtils.replace(xml, "\u2026", "...");
            }
            StringWriter sw = new StringWriter();
            String foText  = XsltTransformer.transformToString(xml,xslFile, sw);
            
            String fopConfFile = resolveResourcePath(ProductInfo.getDirectory("resource"));
            DefaultConfigurationBuilder cfgBuilder = new DefaultConfigurationBuilder();
            FileInputStream cfgFile = new FileInputStream(new File(fopConfFile, "fop-v2.xml"));
            Configuration cfg = cfgBuilder.build(cfgFile);
            
            URI baseUri = new File(fopConfFile).toURI();
            FopFactoryBuilder builder = new FopFactoryBuilder(baseUri).setConfiguration(cfg);
           
            FopFactory fopFactory = builder.build();
            FOUserAgent agent = fopFactory.newFOUserAgent();
            agent.getRendererOptions().put("printerjob", job);
            
            Fop fop = fopFactory.newFop("application/X-fop-print", agent);
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            Source src = new StreamSource(new StringReader(foText));
            Result res = new SAXResult(fop.getDefaultHandler());
            transformer.transform(src, res);
            
            cfgFile.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Only a Windows path starting with two backslashes is redirected; any other path is returned
     * unchanged.
     */
    public static String resolveResourcePath(String resourcePath) {
        try{
          if ((DateUtils.isWindows()) && 
            (resourcePath.substring(0, 1).equals("\\")) && (resourcePath.substring(1, 2).equals("\\"))) {
            // resources on a network share are copied to a local temporary folder
            File resourceDir = new File(System.getProperty("java.io.tmpdir"), "resources");
            
            // The copy is skipped when FileOps.matchesByExtension returns true for the two
            // directories with the xml, ttf and otf extensions. Otherwise ProductInfo's resource
            // directory is copied through ResourceFileFilter, keeping file dates.
            if (!FileOps.matchesByExtension(new File(resourcePath), resourceDir, new String[] { "xml", "ttf", "otf" })) {
              resourceDir.mkdirs();
              FileUtils.copyDirectory(new File(ProductInfo.getDirectory("resource")), resourceDir, 
                new ResourceFileFilter(), true);
            }
            resourcePath = resourceDir.getAbsolutePath();
          }
        } catch (IOException ex) {
          // If the copy fails, the error is printed and the original path is returned.
          ex.printStackTrace();
        }
        return resourcePath;
      }  
}
