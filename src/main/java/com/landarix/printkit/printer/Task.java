/*
 * Holds the settings and content for one print job as a mutable object that printer code reads
 * back through getters and public fields. Content can be a single bitmap, a list of bitmaps or raw
 * bytes; each has its own field, and nothing here requires any one of them to be set. Each setter
 * returns the same instance, so calls chain, for example new
 * Task().setBitmap(b).setCount(2).setWidth(384). No setter checks its argument; values are stored
 * exactly as given.
 */
package com.landarix.printkit.printer;

import android.graphics.Bitmap;

import com.landarix.printkit.SwitchPaperTypes;

import java.util.ArrayList;

public class Task
{
   /**
    * The three content fields start as null and are independent, so a task may carry several kinds
    * of content at once if a caller sets them.
    */
   private Bitmap bitmap;
   private ArrayList<Bitmap> bitmaps;
   private byte[] bytes;
   /**
    * Has no setter or getter and is read and written directly; it starts as false.
    */
   public boolean isCancel;
   // set print copies 
   private int count = 1;

   // default:3
   public int concentration = 3;
   // the width of paper
   private float width = 0;
   // default:1
   public int printType = 1;
   // default:11, paper type
   public int paperType = 11;
   /**
    * Public with a setter but no getter; defaults to 2.
    */
   public int printLevel = 2;
   /**
    * Defaults to 127 and is reachable only through getThreshold and setThreshold.
    */
   private int threshold = 127;
   // default:0, head position
   private float headerOffset = 0;
   // default:8, rear position
   public float rearOffset = 8;
   // default:4, the offset between any two documents
   public float taskOffset = 4;
   /**
    * Defaults to false until setIsFirstBitmap is called.
    */
   private boolean isFirstBitmap = false;
   // Whether to scale
   private boolean isScale;
   
   // PageSizeType
   private int mPrintPageSizeType = 0;
   
   // SwitchPaperTypes
   private int mPaperCategoryType = SwitchPaperTypes.SINGLE.value;
   
   

   public Bitmap getBitmap()
   {
      return bitmap;
   }

   public ArrayList<Bitmap> getBitmaps()
   {
      return bitmaps;
   }

   public byte[] getBytes()
   {
      return bytes;
   }

   public int getCount()
   {
      return count;
   }

   public float getHeadOffset()
   {
      return headerOffset;
   }

   public int getPaperCategoryType()
   {
      return mPaperCategoryType;
   }

   public int getPrintPageSizeType()
   {
      return mPrintPageSizeType;
   }

   public int getThreshold()
   {
      return threshold;
   }

   public float getWidth()
   {
      return width;
   }

   public boolean isFirstBitmap()
   {
      return isFirstBitmap;
   }

   public boolean isScale()
   {
      return isScale;
   }

   /**
    * Stores the caller's Bitmap reference, so later changes to that bitmap, or recycling it,
    * affect this task.
    */
   public Task setBitmap(Bitmap bitmap)
   {
      this.bitmap = bitmap;
      return this;
   }

   /**
    * The list reference is kept as given, so adding or removing bitmaps afterwards changes what
    * the task holds.
    */
   public Task setBitmaps(ArrayList<Bitmap> bitmaps)
   {
      this.bitmaps = bitmaps;
      return this;
   }

   public Task setBytes(byte[] bytes)
   {
      this.bytes = bytes;
      return this;
   }

   public Task setConcentration(int concentration)
   {
      this.concentration = concentration;
      return this;
   }

   /**
    * Zero or negative counts are stored unchanged; the default is a single copy.
    */
   public Task setCount(int count)
   {
      this.count = count;
      return this;
   }

   public Task setHeadOffset(float headOffset)
   {
      this.headerOffset = headOffset;
      return this;
   }

   public Task setIsFirstBitmap(boolean isFirstBitmap)
   {
      this.isFirstBitmap = isFirstBitmap;
      return this;
   }

   /**
    * The default is the value of SwitchPaperTypes.SINGLE until this is called.
    */
   public Task setPaperCategoryType(int paperCategoryType) {
      this.mPaperCategoryType = paperCategoryType;
      return this;
   }

   public Task setPaperType(int paperType)
   {
      this.paperType = paperType;
      return this;
   }

   public Task setPrintLevel(int printLevel)
   {
      this.printLevel = printLevel;
      return this;
   }

   public Task setPrintPageSizeType(int printPageSizeType) {
      this.mPrintPageSizeType = printPageSizeType;
      return this;
   }

   public Task setPrintType(int printType)
   {
      this.printType = printType;
      return this;
   }

   public Task setRearOffset(float rearOffset)
   {
      this.rearOffset = rearOffset;
      return this;
   }

   public Task setScale(boolean isScale)
   {
      this.isScale = isScale;
      return this;
   }

   public Task setTaskOffset(float taskOffset)
   {
      this.taskOffset = taskOffset;
      return this;
   }

   public Task setThreshold(int threshold)
   {
      this.threshold = threshold;
      return this;
   }

   public Task setWidth(float width)
   {
      this.width = width;
      return this;
   }
}
