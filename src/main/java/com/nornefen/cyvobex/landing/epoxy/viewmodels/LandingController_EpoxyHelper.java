/*
 * Manages a LandingController's footer and loader models. Each resetAutoModels first checks that
 * the controller's fields still hold the instances saved last time, with ids -1 and -2 and
 * unchanged hash codes. It then installs new FooterEndList_ and LoaderModel_ instances with those
 * ids and saves them for the next check.
 */
package com.nornefen.cyvobex.landing.epoxy.viewmodels;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.nornefen.cyvobex.landing.epoxy.model.FooterEndList_;
import com.nornefen.cyvobex.landing.epoxy.model.LoaderModel_;

public class LandingController_EpoxyHelper extends ControllerHelper<LandingController> {
  private final LandingController controller;

  private EpoxyModel<?> footer;

  private EpoxyModel<?> loader;

  public LandingController_EpoxyHelper(LandingController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();
    controller.footer = new FooterEndList_();
    controller.footer.id(-1L);
    controller.loader = new LoaderModel_();
    controller.loader.id(-2L);
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(footer , controller.footer ,"footer" ,-1);
    validateSameModel(loader , controller.loader ,"loader" ,-2);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel<?> previous, EpoxyModel<?> current,
      String fieldName, int id) {
    // On the first reset both the saved and the current value are null, so this check passes.
    // After that, replacing the field from outside makes it throw.
    if (previous != current) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. ("
        + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
    if (current != null && current.id() != id) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. ("
        + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }

  /**
   * Must run after the new models are installed, so the next reset compares against them.
   */
  private void saveModelsForNextValidation() {
    footer = controller.footer;
    loader = controller.loader;
  }
}
