/*
 * Wraps one Control; SectionDao builds one for each control of a section.
 */
package cz.jalmevel.cityguide.model

import cz.jalmevel.cityguide.preparator.Control

class ControlPojo(var control: Control)
