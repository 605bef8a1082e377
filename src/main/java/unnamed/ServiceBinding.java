/*
 * Holds an implementation class and an enabled flag in final fields; the constructor throws a
 * RuntimeException when the key or the implementation is null.
 */
package unnamed;

public class ServiceBinding{

	public final String description;
	public final Class implementation;
	public final boolean enabled;

	public ServiceBinding(String key, Class implementation, boolean enabled){
		this.description = "";
		if(key == null || implementation == null){
			throw new RuntimeException("key和implementation不应该为空");

		}
		this.implementation = implementation;
		this.enabled = enabled;
	}

	public Class getImplementation(){
		return implementation;
	}

	public boolean isEnabled(){
		return enabled;
	}

	@Override
	public String toString(){
		return description;
	}
}
