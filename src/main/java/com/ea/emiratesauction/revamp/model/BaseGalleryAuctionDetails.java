/*
 * Abstract extension of BaseAuctionDetails that requires each subclass to supply the extra
 * gallery-page data, such as specifications, tags, options, similar items and property appointment
 * info. BaseAuctionDetails.getBaseGalleryAuctionDetails returns an object as this type only after
 * a runtime class check.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.Options;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;

import java.util.ArrayList;

public abstract class BaseGalleryAuctionDetails extends BaseAuctionDetails {
  public abstract Info getInfo();
  public abstract ProviderDetails getProviderDetails();
  public abstract NewSpecifications getSpecifications();
  public abstract ArrayList<Tags> getTags();
  public abstract DescriptionDetails getDescriptionDetails();
  public abstract ArrayList<Options> getOptions();
  /**
   * The element type is left open, so callers must know the concrete subclass to use the items.
   */
  public abstract ArrayList<?> getSimilarItems();
  public abstract ArrayList<Highlights> getHighlights();
  public abstract PropertyAppointmentInfo getPropertyAppointmentInfo();


}
