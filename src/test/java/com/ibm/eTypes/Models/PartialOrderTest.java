/*
 * Checks constrainBelow on a string property with the bound c: values at or above c pass
 * unchanged, and a value below it gives null.
 */
package com.ibm.eTypes.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.ibm.eTypes.Data.BasicStringProperty;

/**
 * The bounds of a partially ordered property.
 */
public class PartialOrderTest {

  @Test
  public void lowerBoundPassesOnlyValuesAtOrAboveIt() {
    PartialOrder order = new BasicStringProperty("string");
    assertEquals("m", order.constrainBelow("m", "c"));
    assertEquals("c", order.constrainBelow("c", "c"));
    assertNull(order.constrainBelow("a", "c"));
  }
}
