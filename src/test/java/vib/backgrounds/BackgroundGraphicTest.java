/*
 * Checks that BackgroundGraphic.findBorder resolves a border from a short or fully qualified class
 * name, and returns null for a blank or null name, an unknown name, or a class that is not a
 * border.
 */
package vib.backgrounds;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BackgroundGraphicTest {

  @Test
  void findBorderTakesShortOrFullNameAndGivesNullOtherwise() {
    assertInstanceOf(Raised.class, BackgroundGraphic.findBorder("Raised"));
    assertInstanceOf(Raised.class, BackgroundGraphic.findBorder("vib.backgrounds.Raised"));
    assertNull(BackgroundGraphic.findBorder("  "));
    assertNull(BackgroundGraphic.findBorder(null));
    assertNull(BackgroundGraphic.findBorder("Sunken"));
    assertNull(BackgroundGraphic.findBorder("java.lang.Object"));
  }
}
