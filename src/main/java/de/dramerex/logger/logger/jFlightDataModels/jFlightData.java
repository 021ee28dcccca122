package de.dramerex.logger.logger.jFlightDataModels;

/**
 * This Class is used to store all incoming sensor or plot data in form of x y z value triples.
 *
 */
public class jFlightData {
	/**
     * Describes a single data value tripel.
     *
     */
	public static class jFlightDataEntry {
		public int nr;
		public double x, y, z;

		
		/**
		 * Constructor for data entrys.
		 * @param nr Continuous numbering.
		 * @param x x-Value
		 * @param y y-Value
		 * @param z z-Value
		 */
		public jFlightDataEntry(int nr, double x, double y, double z) {
			this.nr = nr;
			this.x = x;
			this.y = y;
			this.z = z;
		}
		
		
		/**
		 * Parses the entry values into a readable string.
		 * Not included is the sequential number.
		 */
		@Override
		public String toString() {
			return x + " " + y + " " + z;
		}

	}
	
	/**
     * Describes a picture for the 3D plotter.
     *
     */
	public static class jFlightPicEntry
	{	
		/**The path to the picture.*/
		public String picPath;
		/**The positon within the 3D scene.*/
		public float upperleftX, upperleftY;
		/**The scaling factor within the 3D scene.*/
		public float scale;
		/**the rotation angle*/
		public float rotation;
		
		/**
		 * Constructor for pictures. Picture starts at default position and scaling. No additional rotation.
		 * @param path Path to the picture.
		 */

		public jFlightPicEntry(String path)
		{
			this.picPath = path;
			this.upperleftX = upperleftY = 0.0f;
			this.scale = 1.0f;
			this.rotation = 0.0f;
		}
		
		/**
		 * Constructor for pictures with position, scaling and rotation.
		 * @param path Path to the picture.
		 * @param upperLeftX Position in x.
		 * @param upperLeftY Position in y.
		 * @param scaleFactor Scaling.
		 * @param roationAngle Rotation angle.
		 */
		public jFlightPicEntry(String path, float upperLeftX, float upperLeftY, float scaleFactor, float roationAngle) {
			this.picPath = path;
			this.upperleftX = upperLeftX;
			this.upperleftY = upperLeftY;
			this.scale = scaleFactor;
			this.rotation = roationAngle;
		}
		
	}
	
	public class MinMaxConst
	{	
		/**Constant for the x minima*/
		public static final int MIN_X=0;
		/**Constant for the y minima*/
		public static final int MIN_Y=1;
		/**Constant for the z minima*/
		public static final int MIN_Z=2;
		/**Constant for the x maxima*/
		public static final int MAX_X=3;
		/**Constant for the y maxima*/
		public static final int MAX_Y=4;
		/**Constant for the z maxima*/
		public static final int MAX_Z=5;
		/**Constant for the minimal magnitude*/
		public static final int MIN_LENGTH=6;
		/**Constant for the maximal magnitude*/
		public static final int MAX_LENGHT=7;
	}
	
	public static class ValuePos
	{
		public double value;
		public int pos;
		
		public ValuePos()
		{
			this.value = 0;
			this.pos = -1;
		}
		
		public ValuePos(double v, int p)
		{
			this.value = v;
			this.pos = p;
		}
	}

	private jFlightDataEntry[] data;
	private jFlightPicEntry[] pics;
	private String name;
	private String comment;
	private String date;
	private ValuePos[] minima_maxima;
	private boolean hasPictures;
	
	/**
	 * Default constructor for that class. Creates an empty container
	 * with empty name, comment and date.
	 */
	public jFlightData() {
		this("", "", "", false);
	}

	public jFlightData(String names, String comment, String date, boolean supportPictures) {
		this.data = null;
		this.pics = null;
		
		setName(names);
		setComment(comment);
		setDate(date);
		
		this.hasPictures = supportPictures;
	}
	
	/**
	 * Adds a data tripel element to the data container.
	 * @param data The new data value.
	 * @return 1 at success, -1 on error.
	 */
	public int addData(jFlightDataEntry data) {
		return addData(new jFlightDataEntry[] { data }, false);
	}

	/**
	 * Appends a data tripel array to the existing data.
	 * @param data The new data tripel.
	 * @param override Not used.
	 * @return 1 at success, -1 on error or no data given.
	 */
	public int addData(jFlightDataEntry[] data, boolean override) {
		if (data == null || data.length <= 0)
			return -1;
		
		if( minima_maxima == null)
			initMinMax();
		
		if( this.data != null )
		{
			jFlightDataEntry[] temp = new jFlightDataEntry[data.length + this.data.length];
			for (int entry = 0; entry < (this.data.length + data.length); entry++) {
				if( entry < this.data.length )
					temp[entry] = this.data[entry];
				else
					temp[entry] = data[entry - this.data.length];
			}
			this.data = temp;
		}
		else
		{
			this.data = new jFlightDataEntry[data.length];
			this.data = data;
		}
		
		findMinMax(this.data);
		
		return 1;
	}
	
	
	/**
	 * Appends a new picture to the internal container.
	 * @param picture The new image.
	 * @return -1 on error, 1 on success.
	 */
	public int addPicture(jFlightPicEntry picture) {
		return addPicture(new jFlightPicEntry[] { picture });
	}

	/**
	 * Adds images to the pictures array and sets the hasPictures field.
	 * @param pictures The array of pictures.
	 * @return -1 on error, 1 on success.
	 */
	public int addPicture(jFlightPicEntry[] pictures) {
		if (pictures == null || pictures.length <= 0)
			return -1;
		
		if (this.pics != null) {
			jFlightPicEntry[] temp = new jFlightPicEntry[this.pics.length + pictures.length];
			for (int i = 0; i < temp.length; i++) {
				if (i < this.pics.length)
					temp[i] = this.pics[i];
				else
					temp[i] = pictures[i - this.pics.length];
			}
			this.pics = temp;
		} else {
			this.pics = new jFlightPicEntry[pictures.length];
			this.pics = pictures;
		}
		
		hasPictures = true;
		return 1;
	}

	/**
	 * This method checks the existing minima/maxima field for the requested entry
	 * and returns it.
	 * @param min_max	The index of the requested entry. This should point to 1 of 8
	 * 					entries, for the minima/maxima for each dimension(x, y, z)
	 * 					and for the magnitude (see MinMaxConst)
	 * @return Returns the requested entry or throws an exception.
	 * @throws IndexOutOfBoundsException
	 */
	public ValuePos getMinMax(int min_max) throws IndexOutOfBoundsException {
		if (minima_maxima == null || min_max >= minima_maxima.length)
			throw new IndexOutOfBoundsException();
		
		return minima_maxima[min_max];
	}
	
	/**
	 * Simply returns the total size of the minima_maxima field.
	 * @return number of minima/maxima entries
	 */
	public int getMinMaxEntries() {
		return minima_maxima == null ? 0 : minima_maxima.length;
	}

	/**
	 * Simply returns the boolean value for hasPictures.
	 * @return true if pictures are supported or were added
	 */
	public boolean HasPictures() {
		return hasPictures;
	}
	
	/**
	 * Returns all internal data entries.
	 * @return the data entries, or null if none were added
	 */
	public jFlightDataEntry[] getEntries() {
		return data;
	}

	/**
	 * Returns all picture entries.
	 * @return the picture entries, or null if none were added
	 */
	public jFlightPicEntry[] getPictures() {
		return pics;
	}

	/**
	 * Initializes the minima_maxima field.
	 */
	private void initMinMax() {
		minima_maxima = new ValuePos[] {
			new ValuePos(999999.0, -1),
			new ValuePos(999999.0, -1),
			new ValuePos(999999.0, -1),
			new ValuePos(-999999.0, -1),
			new ValuePos(-999999.0, -1),
			new ValuePos(-999999.0, -1),
			new ValuePos(999999.0, -1),
			new ValuePos(0.0, -1)
		};
	}
	
	/**
	 * Iterates over the supplied data array and stores the min/max values into
	 * the minima_maxima field.
	 * @param data
	 */
	private void findMinMax( jFlightDataEntry[] data )
	{
		//Find the extrema
		int entry;
		
		for( entry = 0; entry < data.length; entry++)
		{
			if (data[entry].x < minima_maxima[MinMaxConst.MIN_X].value) {
				minima_maxima[MinMaxConst.MIN_X].value = data[entry].x;
				minima_maxima[MinMaxConst.MIN_X].pos = entry;
			}
			if (data[entry].x > minima_maxima[MinMaxConst.MAX_X].value) {
				minima_maxima[MinMaxConst.MAX_X].value = data[entry].x;
				minima_maxima[MinMaxConst.MAX_X].pos = entry;
			}

			if (data[entry].y < minima_maxima[MinMaxConst.MIN_Y].value) {
				minima_maxima[MinMaxConst.MIN_Y].value = data[entry].y;
				minima_maxima[MinMaxConst.MIN_Y].pos = entry;
			}
			if (data[entry].y > minima_maxima[MinMaxConst.MAX_Y].value) {
				minima_maxima[MinMaxConst.MAX_Y].value = data[entry].y;
				minima_maxima[MinMaxConst.MAX_Y].pos = entry;
			}
			
			if (data[entry].z < minima_maxima[MinMaxConst.MIN_Z].value) {
				minima_maxima[MinMaxConst.MIN_Z].value = data[entry].z;
				minima_maxima[MinMaxConst.MIN_Z].pos = entry;
			}
			if (data[entry].z > minima_maxima[MinMaxConst.MAX_Z].value) {
				minima_maxima[MinMaxConst.MAX_Z].value = data[entry].z;
				minima_maxima[MinMaxConst.MAX_Z].pos = entry;
			}
			
			double l = Math.sqrt(data[entry].x * data[entry].x + data[entry].y * data[entry].y + data[entry].z * data[entry].z);
			
			if (l < minima_maxima[MinMaxConst.MIN_LENGTH].value) {
				minima_maxima[MinMaxConst.MIN_LENGTH].value = l;
				minima_maxima[MinMaxConst.MIN_LENGTH].pos = entry;
			}
			if (l > minima_maxima[MinMaxConst.MAX_LENGHT].value) {
				minima_maxima[MinMaxConst.MAX_LENGHT].value = l;
				minima_maxima[MinMaxConst.MAX_LENGHT].pos = entry;
			}
		}	
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getComment()
	{
		return this.comment;
	}
	
	public void setDate(String date)
	{
		this.date = date;
	}
	
	public String getDate()
	{
		return this.date;
	}

}
