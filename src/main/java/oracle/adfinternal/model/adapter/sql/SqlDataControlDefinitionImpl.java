package oracle.adfinternal.model.adapter.sql;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.meta.DataControlDefinitionImpl;
import oracle.adf.model.binding.DCDataControl;

/**
 * Definition made for SqlDataControl at definition type 50, looking up its control by
 * frame-qualified name.
 */
class SqlDataControlDefinitionImpl extends DataControlDefinitionImpl
{
  public SqlDataControlDefinitionImpl( String dcName )
  {
    super(null);
    setName(dcName);
  }
  
  /** 
   * Override getDataControl() to use the proper data control frame name
   * for a DC which was originally created for some other frame.
   **/
 
  protected DCDataControl getDataControl() 
  {
    DCDataControl dc = null;
    String dcName = getName();
    BindingContext ctx = BindingContext.getCurrent();
    // A name without "@" gives 0 and is looked up in the current frame.
    int frameNameStartIndex = dcName.indexOf("@") + 1;
    // The control name carries ".cpx" as "_cpx"; for example "dc@frame_cpx" gives the frame name
    // "frame".
    int frameNameEndIndex = dcName.indexOf(".cpx".replace('.', '_'));
    if (frameNameStartIndex > 0 && frameNameEndIndex >= 0)
    {
      String dcFrameName = dcName.substring(frameNameStartIndex, frameNameEndIndex);
      String currentFrameName = ctx.getCurrentDataControlFrame();
      // currentFrameName must not be null, or this call throws.
      if(currentFrameName.equals(dcFrameName))
      {
        dc = ctx.findDataControl(dcName);        
      }
      else{
        /* 
         * switch to the data control's frame, get the dataControl
         * and then set the original frame back 
         */       
        try
        {
          ctx.setCurrentFrameInternal(ctx.findDataControlFrame(dcFrameName));
          dc = ctx.findDataControl(dcName);
        }
        finally
        {
          // The original frame is restored even when the lookup throws, so the caller's frame
          // never changes.
          ctx.setCurrentFrameInternal(ctx.findDataControlFrame(currentFrameName));
        }
      } 
    }
    else{
      dc = ctx.findDataControl(dcName);
    }
    return dc;  
  }
}
