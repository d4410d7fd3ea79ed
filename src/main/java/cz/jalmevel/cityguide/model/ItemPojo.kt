/*
 * Wraps one imported Item in a holder whose item can be replaced.
 */
package cz.jalmevel.cityguide.model

import cz.jalmevel.cityguide.preparator.Item

class ItemPojo(var item: Item)
