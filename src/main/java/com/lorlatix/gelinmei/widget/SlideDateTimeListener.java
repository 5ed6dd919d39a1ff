package com.lorlatix.gelinmei.widget;

import java.util.Date;

/**
 * Public interface for listening to date-time change events
 *
 */
public abstract class SlideDateTimeListener {

   /**
    * 
    * 选择日期
    * @param date
    */
   public abstract void onDateTimeSet(Date date);

   /**
    * 
    * 取消事件
    */
   public void onDateTimeCancel()
   {
      // Override if you wish
   }
}
