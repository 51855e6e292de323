/*
 * Holds one fixed set of integer parameters and arrays behind the ModelDefinition getters, and
 * computes nothing. Each getter returns the stored field itself, not a copy, so a caller that
 * writes into a returned array changes what every later caller sees. After release, every array
 * getter returns null, while the five int getters keep their values.
 */
package unnamed;

public final class ConfigData implements ModelDefinition {
   private int duration = 40;
   private int bias = 0;
   private int lift = 5;
   private int drift = 0;
   private int ramp = 5;
   /**
    * Kept exactly as written; no getter copies it, and getVertexCoords is its only reader.
    */
   private int[] curveKeys = new int[]{0, 0, 0, -2048, 4096, 0, 0, 1024, -1024, 819, 0, 0, -1228, 4096, 0, 0, 1024, -1024, 1638, 0, 0, -409, 4096, 0, 0, 1024, -1024, 2457, 0, 0, 409, 4096, 0, 0, 1024, -1024, 3276, 0, 0, 1228, 4096, 0, 0, 1024, -1024, 4096, 0, 0, 2048, 4096, 0, 0, 1024, -1024};
   private int[] triggers = new int[]{2002};
   private int[] targets = new int[]{-2951, 26, 55};
   private int[] offsets = new int[]{0, 0, 0};
   private int[] scales = new int[]{4096, 4096, 4096};
   private int[] weights = new int[]{3, 10, 0, 0, 0};
   private int[] velocities = new int[]{487, 715, 423, -709, 1057, -891, 1, 75, 1116, -599, 75, -838, 1263, 75, -239};
   private int[] timings = new int[]{0, -113, 0, 0, 0, 0, 0, -3527, 0, 0, -967, 0, 0, -967, 0};

   public final int getFrameStep() {
      return this.ramp;
   }

   public final int getLoopIndex() {
      return this.drift;
   }

   public final int getStartFrame() {
      return this.bias;
   }

   public final int getFrameCount() {
      return this.lift;
   }

   public final int getBaseSize() {
      return this.duration;
   }

   public final int[] getVertexCoords() {
      return this.curveKeys;
   }

   public final int[] getFaceIndices() {
      return this.triggers;
   }

   public final int[] getLodLevels() {
      return this.weights;
   }

   /**
    * Returns timings, while the offsets field is returned by getTranslation; getter names and
    * field names do not pair up one to one.
    */
   public final int[] getOffsets() {
      return this.timings;
   }

   public final int[] getNormals() {
      return this.velocities;
   }

   public final int[] getTranslation() {
      return this.offsets;
   }

   public final int[] getScaleFactors() {
      return this.scales;
   }

   public final int[] getRotationAngles() {
      return this.targets;
   }

   /**
    * Only the arrays are dropped, so callers must stop using the array getters after this call.
    */
   public final void release() {
      this.curveKeys = null;
      this.triggers = null;
      this.targets = null;
      this.offsets = null;
      this.scales = null;
      this.weights = null;
      this.velocities = null;
      this.timings = null;
   }
}
