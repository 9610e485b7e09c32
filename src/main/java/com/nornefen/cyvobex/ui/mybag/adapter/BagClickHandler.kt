/*
 * Declares BagClickHandler, an interface with no members.
 */
package com.nornefen.cyvobex.ui.mybag.adapter

interface BagClickHandler
