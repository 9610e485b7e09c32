/*
 * Empty marker interface bounding the view type a BasePresenter can attach.
 */
package com.nornefen.cyvobex.mvp

interface BaseView
