/*
 * Shows an 18-page quick start guide as a maximized, undecorated slide show of bundled JPEG
 * images. The constructor binds Escape and a window-closing listener, both of which cancel the
 * shared timer. layoutComponents builds the navigation bar, the close button and the first page.
 * It must run before showPage, which swaps the label's icon. Each page is read from the classpath
 * by language, stamped with its "n/18" number, and then scaled to the screen size less a margin.
 * The buttons hand this frame to separate action classes, which reach its package-private fields.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Timer;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.Messages;

/**
 * QuickStartFrame quick slide shows. Allow auto play.
 **/
public class QuickStartFrame extends JFrame {
  // current page being displayed
  int currentPage = 0;

  Messages localizer;

  private JLabel pageLabel;

  private ImageIcon pageIcon;

  private BufferedImage pageImage;

  JButton nextButton;

  JToggleButton playButton;

  JToggleButton stopButton;

  /**
   * Shared with EscapeCloseAction3 and QuickStartWindowListener, which cancel it; a cancelled
   * java.util.Timer accepts no new tasks.
   */
  Timer timer = new Timer();

  int slideInterval = 5;

  /**
   * Subtracted from both screen dimensions to get the box each page is scaled into; on a 1920x1080
   * screen a margin of 100 gives 1820x980.
   */
  private int imageMargin = 100;

  private WindowListener closeListener = new QuickStartWindowListener(this);

  /**
   * Constructor
   * 
   * @param localizer Localizer
   */
  public QuickStartFrame(Messages localizer) {
    super();

    JRootPane rootPane = this.getRootPane();
    // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape act whichever
    // component inside the frame holds focus.
    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

    ActionMap actionMap = rootPane.getActionMap();
    actionMap.put("escape", new EscapeCloseAction3(this));

    // A high-DPI display doubles the margin to 200, so on a 1920x1080 screen pages fit within
    // 1720x880.
    if (DateUtils.isHighDpi()) {
      imageMargin = 200;
    }

    pageIcon = new ImageIcon();

    // set reference to localization files
    this.localizer = localizer;

    timer = new Timer();

    addWindowListener(closeListener);

    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    setExtendedState(JFrame.MAXIMIZED_BOTH);

    // Swing accepts setUndecorated only before the frame is displayable, so it must stay here,
    // ahead of the pack and setVisible calls in layoutComponents.
    setUndecorated(true);
  }

  /**
   * Lay out components on the screen
   */
  public final void layoutComponents() {
    // Clearing first means a second call rebuilds the panels instead of adding another set beside
    // the old one.
    getContentPane().removeAll();

    setIconImages(DateUtils.getIconImages());

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel navigationPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    JButton firstButton = new JButton(localizer.translate("button.first"));
    firstButton.setIcon(ImageLoader.loadIcon("images/first16.png"));
    firstButton.addActionListener(new PreviewFirstPageAction(this));

    JButton prevButton = new JButton(localizer.translate("button.prev"));
    prevButton.setIcon(ImageLoader.loadIcon("images/prev16.png"));
    prevButton.setToolTipText(localizer.translate("welcomeScreen.useArrowButton"));
    prevButton.addActionListener(new PreviewPreviousPageAction(this));

    nextButton = new JButton(localizer.translate("button.next"));
    nextButton.setIcon(ImageLoader.loadIcon("images/next16.png"));
    nextButton.setToolTipText(localizer.translate("welcomeScreen.useArrowButton"));
    nextButton.setHorizontalTextPosition(JButton.LEFT);
    nextButton.addActionListener(new PreviewNextPageAction(this));

    JButton lastButton = new JButton(localizer.translate("button.last"));
    lastButton.setIcon(ImageLoader.loadIcon("images/last16.png"));
    lastButton.setHorizontalTextPosition(JButton.LEFT);
    lastButton.addActionListener(new PreviewLastPageAction(this));

    playButton = new JToggleButton(localizer.translate("button.play"));
    playButton.setIcon(ImageLoader.loadIcon("images/play16.png"));
    playButton.addActionListener(new StartAutoPlayAction(this));

    stopButton = new JToggleButton(localizer.translate("button.stop"));
    stopButton.setIcon(ImageLoader.loadIcon("images/stop16.png"));
    stopButton.addActionListener(new StopAutoPlayAction(this));

    // Starts in the stopped state; the ButtonGroup below keeps play and stop mutually exclusive,
    // so selecting one deselects the other.
    stopButton.setSelected(true);
    stopButton.setEnabled(false);

    ButtonGroup group = new ButtonGroup();
    group.add(playButton);
    group.add(stopButton);

    navigationPanel.add(firstButton);
    navigationPanel.add(prevButton);
    navigationPanel.add(playButton);
    navigationPanel.add(stopButton);
    navigationPanel.add(nextButton);
    navigationPanel.add(lastButton);

    JButton closeButton = new JButton();
    closeButton.setContentAreaFilled(false);
    closeButton.setFocusable(false);
    closeButton.setOpaque(true);
    closeButton.setIcon(ImageLoader.loadIcon("images/close16.png"));
    closeButton.addActionListener(new CancelAndCloseAction(this));

    JPanel closeButtonPanel = buttonPanel;
    closeButtonPanel.add(closeButton);

    String prevKey = "Prev";
    // WHEN_IN_FOCUSED_WINDOW makes the arrow keys work whatever component in this window has
    // focus, not only when the button does.
    InputMap prevInputMap = prevButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    prevInputMap.put(KeyStroke.getKeyStroke("LEFT"), prevKey);
    prevButton.getActionMap().put(prevKey, new ClickButtonAction(prevButton));

    String nextKey = "Next";
    InputMap nextInputMap = nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    nextInputMap.put(KeyStroke.getKeyStroke("RIGHT"), nextKey);
    nextButton.getActionMap().put(nextKey, new ClickButtonAction(nextButton));

    this.getContentPane().add(buttonPanel, BorderLayout.NORTH);
    this.getContentPane().add(navigationPanel, BorderLayout.SOUTH);

    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

    try {
      // Page 0 is read, stamped with 1/18 and only then scaled, so the number shrinks or grows
      // along with the page.
      pageImage = ImageUtil.scaleToFit(
              drawPageNumber(0, ImageIO.read(QuickStartFrame.class
                      .getResourceAsStream("/com/garsazo/easydoc/support/" + pageImagePath(0)))),
              (int) (size.getWidth() - imageMargin), (int) (size.getHeight() - imageMargin));

      pageIcon = new ImageIcon(pageImage);

      pageLabel = new JLabel(pageIcon);

      this.getContentPane().add(pageLabel, BorderLayout.CENTER);

    } catch (IOException e) {
      // On a read failure the trace is printed, nothing is placed in the centre and pageLabel
      // stays unset, yet the frame is still shown.
      e.printStackTrace();
    }

    // Replaces the EXIT_ON_CLOSE set in the constructor, so closing after layout disposes only
    // this frame rather than ending the application.
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    this.pack();

    setExtendedState(JFrame.MAXIMIZED_BOTH);
    this.setVisible(true);
    this.validate();
    this.repaint();
  }

  /**
   * Show page by index
   * 
   * @param index Page Index
   * @return true if page is being shown, false if the index is out of range or already shown
   * @throws IOException IOException
   */
  final boolean showPage(int index) throws IOException {
    // Only indexes 0 to 17 are accepted; 18 or -1 return false, as does the index held in
    // currentPage, and no image is read then. This method never changes currentPage.
    if (index < 0 || index >= 18 || currentPage == index) {
      return false;
    }

    // The wait cursor covers the read and scale; pageLabel comes from layoutComponents, so that
    // must have run first.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    pageImage = drawPageNumber(index, ImageIO.read(QuickStartFrame.class
            .getResourceAsStream("/com/garsazo/easydoc/support/" + pageImagePath(index))));

    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

    pageImage = ImageUtil.scaleToFit(pageImage, (int) (size.getWidth() - imageMargin),
            (int) (size.getHeight() - imageMargin));

    pageIcon = new ImageIcon(pageImage);

    pageLabel.setIcon(pageIcon);

    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    this.validate();
    this.repaint();

    return true;
  }

  private String pageImagePath(int index) {
    // Only en, zh and gb, in any case, have their own images, named with the lowercased code; any
    // other language uses the English set. For ZH and index 3 this gives images/qsg-zh-3.jpg, for
    // fr images/qsg-en-3.jpg.
    return (localizer.getLanguage().equalsIgnoreCase("en")
            || localizer.getLanguage().equalsIgnoreCase("zh")
            || localizer.getLanguage().equalsIgnoreCase("gb")
                    ? "images/qsg-" + localizer.getLanguage().toLowerCase() + "-" + index + ".jpg"
                    : "images/qsg-en-" + index + ".jpg");
  }

  private static BufferedImage drawPageNumber(int pageNumber, BufferedImage bi) {
    // Draws onto a fresh ARGB copy, so the number never touches the decoded source image.
    BufferedImage newbi = new BufferedImage(bi.getWidth(), bi.getHeight(),
            BufferedImage.TYPE_INT_ARGB);

    Graphics2D g2d = newbi.createGraphics();

    g2d.drawImage(bi, 0, 0, null);

    g2d.setPaint(DateUtils.parseColor("#494949"));

    g2d.setFont(new Font("Dialog", Font.BOLD, DateUtils.scale(30)));
    // Shows the one-based page over the fixed count of 18, so index 0 prints 1/18 and index 17
    // prints 18/18.
    String showString = new StringBuilder().append(pageNumber + 1).append("/").append(18).toString();
    FontMetrics fm = g2d.getFontMetrics();
    // Right-aligned by the measured string width, 5 pixels in from the right edge, with its
    // baseline 10 pixels above the bottom.
    g2d.drawString(showString, newbi.getWidth() - fm.stringWidth(showString) - 5,
            newbi.getHeight() - 10);

    g2d.dispose();

    return newbi;
  }
}
