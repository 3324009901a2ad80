/*
 * Checks AxisContainer's time labels and tics. A rejected pattern makes both formatters print a
 * fixed placeholder, while blank patterns and a child that is not a Trace must paint without
 * throwing.
 */
package vib.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Date;

import org.junit.jupiter.api.Test;

class AxisContainerTest {

  @Test
  void rejectedTimePatternsFallBackToAPlaceholder() {
    AxisContainer axis = new AxisContainer();
    axis.setXFormatter("bogus");
    axis.setDateLabelFormatter("bogus");
    assertEquals("Invalid Time Format", axis.xTimeFormatter.format(new Date()));
    assertEquals("Invalid Time Format", axis.dateFormatter.format(new Date()));
  }

  @Test
  void ticsGiveAnAxisToAGraphicThatIsNotATrace() {
    AxisContainer axis = new AxisContainer();
    axis.add(new Meter());
    axis.paintTics(new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
  }

  @Test
  void blankPatternsLeaveTheLabelsAndDateOut() {
    AxisContainer axis = new AxisContainer();
    axis.setXFormatter(" ");
    axis.setDateLabelFormatter(" ");
    axis.setBounds(0, 0, 180, 100);
    // fillBackingStore(0) draws into the image in BStores[0], so the test supplies one the size of
    // the bounds.
    axis.BStores[0] = new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB);
    axis.fillBackingStore(0);
  }
}
