/*
 * Shows the rows of a deployment reply as a vertical list. It copies the Data list from the
 * deploymentData extra into its own ArrayList and gives that list to DeploymentResultAdapter. The
 * up arrow and the back key both close the screen.
 */
package net.dorsatro.screen.deployment;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.dorsatro.R;

public class DeploymentResponseActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ArrayList<DeploymentResponse.Data> dataArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deployment_response);
        getSupportActionBar().setTitle("Deployment Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts empty, so the adapter gets a list even when the Intent carries no extras.
        dataArrayList = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Unchecked cast: the sender must put an ArrayList of DeploymentResponse.Data under
            // this exact key.
            ArrayList<DeploymentResponse.Data> list = (ArrayList<DeploymentResponse.Data>) extras.getSerializable("deploymentData");
            dataArrayList.addAll(list);
        }
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DeploymentResultAdapter(this, dataArrayList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that setDisplayHomeAsUpEnabled turned on above.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
